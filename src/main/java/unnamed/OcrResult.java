package unnamed;

/** Answer of the OCR request (ApiService.getOcrResult): code 0 and the text read from the picture. */
public class OcrResult {
    public int code;
    public String msg;
    public String text;
}
