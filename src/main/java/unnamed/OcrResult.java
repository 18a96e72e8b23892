package unnamed;

/** Body of the OCR request (ApiService.getOcrResult); no field of it is read. */
public class OcrResult {
}
