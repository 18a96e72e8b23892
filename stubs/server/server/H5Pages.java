package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * The app's web pages (/h5/homework, /h5/practice, /h5/homerecord, /h5/examdetails, ...): one small
 * page that calls each method of the app's JS bridge, WebNativeBridge.nativeFun_X(json), and shows
 * what the app answers (commentFun.getResultFromNative for the browser's scoring, the callBack names
 * it passes for the others). With a WindVane container it also calls the WVGalneRex plugin.
 * ?text= sets the sentence to read (default below); ?audio= the file to play or download.
 */
public class H5Pages implements HttpHandler {

    public static final String PATH = "/h5/";

    private static final String PAGE = "<!DOCTYPE html>\n"
            + "<html><head><meta charset=\"utf-8\">"
            + "<meta name=\"viewport\" content=\"width=device-width\"><title>%s</title></head>\n"
            + "<body>\n<h3>%s</h3>\n<div id=\"b\"></div>\n<pre id=\"out\"></pre>\n"
            + "<script>\n"
            + "var q = new URLSearchParams(location.search);\n"
            + "var text = q.get('text') || 'Where is the bus stop';\n"
            + "var audio = q.get('audio') || (location.origin + '/audio/w101.wav');\n"
            + "function show(name, v) { document.getElementById('out').textContent += name + ': '"
            + " + (typeof v === 'string' ? v : JSON.stringify(v)) + '\\n'; }\n"
            + "window.commentFun = { getResultFromNative: function (r) { show('result', r); } };\n"
            + "function onScore(r) { show('score', r); }\n"
            + "function onDuration(r) { show('duration', r); }\n"
            + "function onDownloaded(p) { show('downloaded', p); }\n"
            + "var calls = {\n"
            + "  record: {refText: text, coreType: 'en.sent.score', callBack: 'onScore'},\n"
            + "  stopRecord: {}, cancelRecord: {},\n"
            + "  sendUrl: {callBack: 'onDuration', request_id: '0', url: audio, type: '1'},\n"
            + "  stopPlay: {},\n"
            + "  downLoad: {url: [audio], h5Param: 'ready', callBack: 'onDownloaded'},\n"
            + "  controlBar: {isShow: false}, changeColor: {color: '2'},\n"
            + "  enterExam: {id: q.get('id') || '1', taskId: q.get('taskId') || '1', taskName: 'exam'},\n"
            + "  enterExamDetails: {resultId: q.get('resultId') || '1'},\n"
            + "  enterVipCenter: {}, toPay: {payWay: '1'}, tokenOverdue: {}, backToNative: {}\n"
            + "};\n"
            + "Object.keys(calls).forEach(function (k) {\n"
            + "  var b = document.createElement('button');\n"
            + "  b.textContent = k;\n"
            + "  b.onclick = function () { WebNativeBridge['nativeFun_' + k](JSON.stringify(calls[k])); };\n"
            + "  document.getElementById('b').appendChild(b);\n"
            + "});\n"
            + "if (window.__windvane__) {\n"
            + "  window.WindVane = { onCallback: function (id, status, r) { show(id + ' ' + status, r); } };\n"
            + "  ['jsTest', 'feedConnect', 'feedInfoSend'].forEach(function (a) {\n"
            + "    var b = document.createElement('button');\n"
            + "    b.textContent = 'WVGalneRex.' + a;\n"
            + "    b.onclick = function () { __windvane__.call('WVGalneRex', a, '{}', a); };\n"
            + "    document.getElementById('b').appendChild(b);\n"
            + "  });\n"
            + "}\n"
            + "</script>\n</body></html>\n";

    public void register(HttpServer httpServer) {
        httpServer.createContext(PATH, this);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring(PATH.length()).replaceAll("[^A-Za-z0-9_/-]", "");
        byte[] body = String.format(PAGE, name, name).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
