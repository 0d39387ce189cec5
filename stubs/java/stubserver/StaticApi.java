// Stand-in for the app's server: the version check, the update download, the agreement page and the images.
package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

class StaticApi {

    static void register() {
        final Store store = StubServer.store();

        StubServer.route("/rest/showAppVersion", new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Req req) {
                Map<String, Object> data = new LinkedHashMap<String, Object>();
                data.put("appVersion", store.app.appVersion);
                data.put("appUrl", store.app.appUrl);
                return StubServer.cmd(200, "最新版本号" + store.app.appVersion, data);
            }
        });

        StubServer.route("/signup/agreement.html", new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Req req) throws IOException {
                byte[] page = Files.readAllBytes(new File(store.dir, "agreement.html").toPath());
                return new StubServer.Reply(200, "text/html;charset=UTF-8", page);
            }
        });

        // every other path: the update file at the path of appUrl, the placeholder for each known image
        StubServer.route("*", new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Req req) throws IOException {
                if (req.path.equals(URI.create(store.app.appUrl).getPath())) {
                    return new StubServer.Reply(200, "application/vnd.android.package-archive", apk(store.app.appVersion));
                }
                if (store.images.contains(req.path)) {
                    return new StubServer.Reply(200, "image/png", store.placeholderPng);
                }
                return null;
            }
        });
    }

    /** An update archive that is not signed at all (no META-INF signature), so the app must refuse to install it. */
    private static byte[] apk(int versionCode) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(bytes);
        zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
        zip.write(("<manifest package=\"com.mz.charge\" android:versionCode=\"" + versionCode + "\"/>\n").getBytes("UTF-8"));
        zip.closeEntry();
        zip.close();
        return bytes.toByteArray();
    }
}
