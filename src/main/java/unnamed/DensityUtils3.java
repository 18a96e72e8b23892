package unnamed;

/** The conversions of DensityUtils under the name some screens use. */
public class DensityUtils3 extends DensityUtils {
}
