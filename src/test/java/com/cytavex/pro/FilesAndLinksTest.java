/*
 * Checks the ExternalActions, ReceiptShare and LocalFileExport plugins from the page side. Each
 * call goes through the bridge, and the outcome is read from the intents the shadow activity
 * recorded, from files in the cache and downloads folders, and from MediaStore rows. One fixed
 * receipt payload is used throughout, so the bytes read back can be compared exactly. The last
 * case fakes an older SDK level to reach the direct-file path and must restore that level
 * afterwards.
 */
package com.cytavex.pro;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class FilesAndLinksTest {
    private static final byte[] RECEIPT = "recibo de pago".getBytes(StandardCharsets.UTF_8);
    /**
     * NO_WRAP keeps the base64 text on a single line.
     */
    private static final String RECEIPT_BASE64 = Base64.encodeToString(RECEIPT, Base64.NO_WRAP);

    private MainActivity activity;
    private Page page;

    @Before
    public void setUp() {
        page = Page.start();
        activity = page.activity;
    }

    /**
     * Posts the call and waits for its reply in one step.
     */
    private JSONObject call(String plugin, String method, JSONObject options) throws Exception {
        return page.reply(page.post(plugin, method, options));
    }


    @Test
    public void dialPhoneOpensTheDialerWithDigitsAndPlus() throws Exception {
        assertTrue(call("ExternalActions", "dialPhone", new JSONObject().put("phone", "+52 (55) 1234")).getJSONObject("data").getBoolean("opened"));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, started.getAction());
        // Spaces and parentheses are dropped and the plus is kept, so "+52 (55) 1234" dials
        // tel:+52551234.
        assertEquals("tel:+52551234", started.getDataString());
        // "+5 12" is refused with the app's own message.
        assertEquals("Número inválido.", Page.error(call("ExternalActions", "dialPhone", new JSONObject().put("phone", "+5 12"))));
    }

    @Test
    public void openWhatsAppOpensWaMeWithTheEncodedMessage() throws Exception {
        JSONObject options = new JSONObject().put("phone", "+52 55 1234 5678").put("message", "Pago 1+1 listo");
        assertTrue(call("ExternalActions", "openWhatsApp", options).getBoolean("success"));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        // The phone loses its plus and spaces, and the message is percent-encoded, so "1+1"
        // arrives as 1%2B1 rather than as a plus that a query would read as a space.
        assertEquals("https://wa.me/525512345678?text=Pago%201%2B1%20listo", started.getDataString());
        // "+123456", with six digits, is refused.
        assertEquals("Número de WhatsApp inválido.", Page.error(call("ExternalActions", "openWhatsApp", new JSONObject().put("phone", "+123456"))));
    }

    private Intent shared(String method, JSONObject options) throws Exception {
        // The plugin starts a chooser, and the real send intent is the chooser's EXTRA_INTENT,
        // which this helper returns.
        assertTrue(call("ReceiptShare", method, options).getJSONObject("data").getBoolean("shared"));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
    }

    @Test
    public void shareImageSharesTheCachedFileThroughTheFileProvider() throws Exception {
        // The space and slash in the name become underscores, so "recibo 1/2.png" is stored flat
        // as recibo_1_2.png rather than in a subfolder.
        Intent send = shared("shareImage", new JSONObject().put("base64", RECEIPT_BASE64).put("filename", "recibo 1/2.png"));
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        assertEquals("Comprobante de pago", send.getStringExtra(Intent.EXTRA_TEXT));
        // The read grant lets the app picked in the chooser open the content URI.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class);
        // The URI uses the provider authority and the shared_receipts path name rather than a file
        // path.
        assertEquals("content://com.cytavex.pro.fileprovider/shared_receipts/recibo_1_2.png", stream.toString());
        // Reading through the content resolver shows that the provider serves the bytes that were
        // written.
        try (InputStream input = activity.getContentResolver().openInputStream(stream)) {
            assertArrayEquals(RECEIPT, input.readAllBytes());
        }
    }

    @Test
    public void shareFileKeepsTheCallersTypeAndRejectsAnEmptyFile() throws Exception {
        Intent send = shared("shareFile", new JSONObject().put("base64", RECEIPT_BASE64).put("filename", "mayo.pdf").put("mimeType", "application/pdf"));
        assertEquals("application/pdf", send.getType());
        // The file stays in the cache's shared_receipts folder after sharing.
        assertTrue(new File(activity.getCacheDir(), "shared_receipts/mayo.pdf").isFile());
        // An empty base64 string counts as no file at all.
        assertEquals("No se recibió el archivo del comprobante.", Page.error(call("ReceiptShare", "shareFile", new JSONObject().put("base64", ""))));
        // FileProvider throws for an authority that no provider declares, so the app's exact
        // authority is required.
        assertThrows(IllegalArgumentException.class,
                () -> FileProvider.getUriForFile(activity, "com.cytavex.pro.otro", new File(activity.getCacheDir(), "x")));
    }

    @Test
    public void saveFileWritesAMediaStoreDownloadAndClearsItsPendingFlag() throws Exception {
        JSONObject data = call("LocalFileExport", "saveFile", new JSONObject().put("base64", RECEIPT_BASE64)
                .put("filename", " Reporte: mayo.pdf ").put("mimeType", "application/pdf")).getJSONObject("data");
        // The name is trimmed and rewritten, so " Reporte: mayo.pdf " is saved as
        // Reporte_-mayo.pdf.
        assertEquals("Reporte_-mayo.pdf", data.getString("filename"));
        // The returned path is a display label, while the MediaStore row checked below sits under
        // Download/StreamManager.
        assertEquals("Descargas/StreamManager/Reporte_-mayo.pdf", data.getString("path"));
        Uri entry = Uri.parse(data.getString("uri"));
        try (android.database.Cursor cursor = activity.getContentResolver().query(entry,
                new String[] {MediaStore.MediaColumns.IS_PENDING, MediaStore.MediaColumns.RELATIVE_PATH}, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            // IS_PENDING 0 means the entry was released after writing, so other apps can see it.
            assertEquals(0, cursor.getInt(0));
            assertEquals("Download/StreamManager", cursor.getString(1));
        }
        try (InputStream input = activity.getContentResolver().openInputStream(entry)) {
            assertArrayEquals(RECEIPT, input.readAllBytes());
        }
        // A missing base64 and an undecodable one fail with different messages, and the second
        // carries the decoder's own text.
        assertEquals("No se recibió el contenido del archivo.", Page.error(call("LocalFileExport", "saveFile", new JSONObject())));
        assertEquals("No se pudo guardar el archivo local: bad base-64",
                Page.error(call("LocalFileExport", "saveFile", new JSONObject().put("base64", "abcde"))));
    }

    @Test
    public void saveFileBelowAndroid10WritesIntoDownloadsWithoutOverwriting() throws Exception {
        // SDK_INT is faked to 28 to reach the direct-file path, and the finally block puts back 35
        // for later tests.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 28);
        try {
            JSONObject options = new JSONObject().put("base64", RECEIPT_BASE64).put("filename", "a.pdf");
            File own = new File(activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "StreamManager");
            // Without the storage permission, the file goes to the app's own external Downloads
            // folder and the returned path is absolute.
            assertEquals(new File(own, "a.pdf").getAbsolutePath(), call("LocalFileExport", "saveFile", options).getJSONObject("data").getString("path"));

            // Once the permission is granted, the public Downloads folder is used and the path
            // comes back as the display label.
            shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            File shared = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "StreamManager");
            assertEquals("Descargas/StreamManager/a.pdf", call("LocalFileExport", "saveFile", options).getJSONObject("data").getString("path"));
            JSONObject second = call("LocalFileExport", "saveFile", options).getJSONObject("data");
            // A name that is already taken gets -2 before its extension, and the first file keeps
            // its bytes.
            assertEquals("a-2.pdf", second.getString("filename"));
            assertEquals(Uri.fromFile(new File(shared, "a-2.pdf")).toString(), second.getString("uri"));
            assertArrayEquals(RECEIPT, Files.readAllBytes(new File(shared, "a.pdf").toPath()));
            call("LocalFileExport", "saveFile", options.put("filename", ".env"));
            // A name that starts with a dot has no extension for this rule, so the suffix goes at
            // the end and .env becomes .env-2.
            assertEquals(".env-2", call("LocalFileExport", "saveFile", options).getJSONObject("data").getString("filename"));
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
        }
    }
}
