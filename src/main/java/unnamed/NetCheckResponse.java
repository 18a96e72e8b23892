package unnamed;

/** Body of a net-check probe request (NetCheckApi); only its arrival is used. */
public class NetCheckResponse {
}
