/*
 * Opens PDFActivity_lib and DescriptionActivity_lib from row intents and checks where each gets
 * its content. Local entries read from the app's assets, cloud entries download from the test's
 * storage root or reuse the app cache, and inline entries render the HTML in the entry's data. PDF
 * tests read what PDFView was asked to load by using reflection on its pending decode task. Page
 * tests read the WebView's last load from its Robolectric shadow, and failed downloads are checked
 * by their toast.
 */
package com.dormefen.mylibrary;

import static com.dormefen.mylibrary.TestSupport.field;
import static com.dormefen.mylibrary.TestSupport.idleUntil;
import static com.dormefen.mylibrary.TestSupport.read;
import static com.dormefen.mylibrary.TestSupport.rowIntent;
import static com.dormefen.mylibrary.TestSupport.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.github.barteksc.pdfviewer.PDFView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;

/** Reading a PDF and a text/HTML page opened from their list rows. */
@RunWith(RobolectricTestRunner.class)
public class ReadingScreensTest {
    /**
     * Cloud entries have no isLocal flag, so path names a file in storage.
     */
    private static final String CLOUD_PDF = "{\"name\":\"guide.pdf\",\"data_type\":\"PDF\",\"path\":\"/d/guide.pdf\"}";
    private static final String CLOUD_PAGE = "{\"name\":\"intro.html\",\"path\":\"/d/intro.html\"}";

    @Rule
    public TemporaryFolder storage = new TestSupport.OwnStorage();

    private final Context context = RuntimeEnvironment.getApplication();
    private PDFActivity_lib pdfScreen;

    /** Opens the PDF row and returns what PDFActivity_lib handed to PDFView to load. */
    private Object openPdf(String entry) throws Exception {
        pdfScreen = Robolectric.buildActivity(PDFActivity_lib.class, rowIntent(context, entry)).setup().get();
        PDFView view = pdfScreen.findViewById(R.id.pdf_lib);
        // The test treats a set decodingAsyncTask as the sign that PDFActivity_lib has handed
        // PDFView a source, whether from the assets, a download or the cache.
        idleUntil(() -> field(view, "decodingAsyncTask") != null);
        return field(field(view, "decodingAsyncTask"), "docSource");
    }

    @Test
    public void bundledPdfGoesToPdfViewFromTheAssets() throws Exception {
        Object source = openPdf("{\"name\":\"guide.pdf\",\"data_type\":\"PDF\",\"isLocal\":true,\"path\":\"root/Basics_Module_1/guide.pdf\"}");

        assertEquals("AssetSource", source.getClass().getSimpleName());
        // A bundled PDF is opened by asset name, with the entry's path unchanged.
        assertEquals("root/Basics_Module_1/guide.pdf", field(source, "assetName"));
    }

    @Test
    public void cloudPdfIsDownloadedAndHandedToPdfView() throws Exception {
        write(new File(storage.getRoot(), "d/guide.pdf"), "%PDF-1.4 guide");
        // An empty file under this path's cache key, which the download is expected to remove
        // before saving.
        File stale = write(new File(context.getCacheDir(), "__d_guide_pdf7pdf"), "");

        Object source = openPdf(CLOUD_PDF);

        assertFalse("older files for the key are removed first", stale.exists());
        // The bar reaches 100 once the download is done.
        assertEquals(100, ((ProgressBar) pdfScreen.findViewById(R.id.pdfProgress)).getProgress());
        assertEquals("FileSource", source.getClass().getSimpleName());
        assertEquals("%PDF-1.4 guide", read((File) field(source, "file")));
    }

    @Test
    public void cachedPdfIsUsedWithoutADownload() throws Exception {
        // A filled cache file for the same key is handed to PDFView as it is, and no toast
        // appears.
        File cached = write(new File(context.getCacheDir(), "__d_guide_pdf3pdf"), "%PDF-1.4 cached");

        Object source = openPdf(CLOUD_PDF);

        assertEquals(cached, field(source, "file"));
        assertEquals(null, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedPdfDownloadSaysSo() throws InterruptedException {
        pdfScreen = Robolectric.buildActivity(PDFActivity_lib.class, rowIntent(context, CLOUD_PDF)).setup().get();
        idleUntil(() -> "Unable to Load File From File Server Please try again".equals(ShadowToast.getTextOfLatestToast()));

        // On failure the progress bar is hidden as well as the toast being shown.
        assertEquals(View.INVISIBLE, pdfScreen.findViewById(R.id.pdfProgress).getVisibility());
    }

    private ShadowWebView openPage(String entry) throws InterruptedException {
        DescriptionActivity_lib activity = Robolectric.buildActivity(DescriptionActivity_lib.class, rowIntent(context, entry)).setup().get();
        ShadowWebView web = shadowOf((WebView) activity.findViewById(R.id.simpleWebView));
        // Either kind of WebView load or a toast ends the wait, so the failure test does not time
        // out.
        idleUntil(() -> web.getLastLoadedUrl() != null || web.getLastLoadData() != null
                || ShadowToast.getTextOfLatestToast() != null);
        return web;
    }

    @Test
    public void inlinePageIsRenderedWithAbsoluteLinks() throws InterruptedException {
        ShadowWebView web = openPage("{\"name\":\"gk.html\",\"data\":\"<a href='/general-knowledge/a'>#1</a>\"}");

        // Inline data goes to loadData. The relative link gains a fixed site origin, and # is
        // escaped as %23.
        assertEquals("<a href='https://www.jagranjosh.com/general-knowledge/a'>%231</a>", web.getLastLoadData().data);
        assertEquals("text/html", web.getLastLoadData().mimeType);
    }

    @Test
    public void bundledPageLoadsFromTheAppsAssets() throws InterruptedException {
        ShadowWebView web = openPage("{\"name\":\"intro.html\",\"isLocal\":true,\"path\":\"root/Basics_Module_1/intro.html\"}");

        assertEquals("file:///android_asset/root/Basics_Module_1/intro.html", web.getLastLoadedUrl());
    }

    @Test
    public void cloudPageIsDownloadedOrTakenFromTheCache() throws Exception {
        write(new File(storage.getRoot(), "d/intro.html"), "<p>downloaded</p>");
        String downloaded = openPage(CLOUD_PAGE).getLastLoadedUrl();
        assertTrue(downloaded, downloaded.startsWith("file://"));
        assertEquals("<p>downloaded</p>", read(new File(downloaded.substring("file://".length()))));

        File cached = write(new File(context.getCacheDir(), "__d_intro_html5.html"), "<p>cached</p>");
        // Once a cache file for the key exists, the next open loads it instead of downloading.
        assertEquals("file://" + cached.getAbsolutePath(), openPage(CLOUD_PAGE).getLastLoadedUrl());
    }

    @Test
    public void failedPageDownloadSaysSo() throws InterruptedException {
        ShadowWebView web = openPage(CLOUD_PAGE);

        assertEquals("Unable to Load File From File Server Please try again", ShadowToast.getTextOfLatestToast());
        assertEquals(null, web.getLastLoadedUrl());
    }
}
