package unnamed;

/** Body type of TestPresenter's unused observer; no field of it is read. */
public class DubbingResponse {
}
