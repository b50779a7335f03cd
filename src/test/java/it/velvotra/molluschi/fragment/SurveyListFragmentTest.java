/*
 * Covers the two survey lists reached from the drawer. Surveys saved from the map appear under "to
 * send" and reopen in the form when tapped. After the send menu item they move to "sent" and turn
 * azure on the map. Tapping a sent survey writes a PDF whose barcode is read back with ZXing.
 * start sets main for every helper, so each test calls start first.
 */
package it.velvotra.molluschi.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.LuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.oned.Code128Reader;

import it.velvotra.molluschi.AppTestCase;
import it.velvotra.molluschi.R;
import it.velvotra.molluschi.activity.MainActivity;
import it.velvotra.molluschi.activity.PagedSurveyActivity;
import it.velvotra.molluschi.activity.PagedSurveyActivityTest;
import it.velvotra.molluschi.manager.DataManager;
import it.velvotra.molluschi.manager.DatabaseManager;
import it.velvotra.molluschi.model.Survey;

import org.apache.commons.lang3.time.DateFormatUtils;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SurveyListFragmentTest extends AppTestCase {

    private MainActivity main;

    private MainActivity start() {
        login("giulia.neri@example.it", "segreta");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        return main;
    }

    /**
     * Drawer position 1 is the to-send list, 2 the sent list and 0 the map; the page shown is the
     * content frame's first child.
     */
    private View show(int drawerItem) {
        shadowOf((ListView) main.findViewById(R.id.drawerList)).performItemClick(drawerItem);
        idle();
        return ((ViewGroup) main.findViewById(R.id.contentFrame)).getChildAt(0);
    }

    private static String row(ListView list, int position, int textId) {
        // Builds the row view straight from the adapter, so the row doesn't need to be laid out on
        // screen.
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(textId)).getText().toString();
    }

    private void saveFromMap(String code) throws Exception {
        PagedSurveyActivity form = PagedSurveyActivityTest.newSurveyFromMap(main);
        AutoCompleteTextView breeding = (AutoCompleteTextView) form.findViewById(R.id.breeding);
        // The code must match exactly one breeding, whose suggestion is then picked.
        PagedSurveyActivityTest.search(breeding, code, 1);
        breeding.getOnItemClickListener().onItemClick(null, null, 0, 0);
        shadowOf(form).clickMenuItem(R.id.save);
    }

    @Test
    public void surveysToSendAreEditedAndSent() throws Exception {
        start();
        saveFromMap("019VE001");
        saveFromMap("019VE003");

        ListView toSend = (ListView) show(1);
        assertEquals(2, toSend.getCount());
        // Row 0 shows the breeding code, its classified area and the survey date as formatted by
        // DataManager.
        assertEquals("Allevamento: 019VE001", row(toSend, 0, R.id.ragioneSocialeText));
        assertEquals("Laguna Nord", row(toSend, 0, R.id.areaClassificataText));
        assertEquals(DataManager.humanReadableStringFromDate(DatabaseManager.getInstance().getSurveys().get(0).getData()),
                row(toSend, 0, R.id.dataText));

        // Tapping row 1 starts the form on that survey; openForm then builds it, since Robolectric
        // only records the intent.
        shadowOf(toSend).performItemClick(1);
        assertEquals(PagedSurveyActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        PagedSurveyActivity form = PagedSurveyActivityTest.openForm();
        ((EditText) form.findViewById(R.id.note)).setText("Ricontrollato");
        shadowOf(form).clickMenuItem(R.id.save);
        List<Survey> all = DatabaseManager.getInstance().getSurveys();
        assertEquals(2, all.size());
        // The edit lands on the second survey, the one tapped, and adds no third.
        assertEquals("Ricontrollato", all.get(1).getNote());

        shadowOf(main).clickMenuItem(R.id.send);
        // Sending empties this same list view, so its adapter was refreshed in place.
        assertEquals(0, toSend.getCount());
        ListView sent = (ListView) show(2);
        assertEquals(2, sent.getCount());
        // A sent row shows the survey code in place of the breeding.
        assertEquals("Codice rilievo: ABC123456", row(sent, 1, R.id.ragioneSocialeText));

        show(0);
        GoogleMap map = ((MapView) main.findViewById(R.id.mapView)).getMap();
        int azure = 0;
        for (Marker m : map.getMarkers()) {
            // Markers with no icon are skipped; only the azure ones are counted.
            if (m.getIcon() != null && m.getIcon().getHue() == BitmapDescriptorFactory.HUE_AZURE) {
                azure++;
            }
        }
        // Both sent surveys now show in azure.
        assertEquals(2, azure);
    }

    @Test
    public void sendWithNothingToSendSaysSo() {
        start();
        show(1);
        shadowOf(main).clickMenuItem(R.id.send);
        // With an empty to-send list, sending shows this toast.
        assertEquals("Nessun rilievo da inviare", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tappingSentSurveyWritesItsPdf() throws Exception {
        start();
        Survey survey = new Survey();
        survey.setData(new Date());
        survey.setStrategiaCampionamento(1);
        survey.setMetodoCampionamento(1);
        survey.setMatriceCampione(1);
        survey.setLatitudine(45.27);
        survey.setLongitudine(12.33);
        // Inserted and marked synced directly, so it appears in the sent list without a send.
        DatabaseManager.getInstance().insertSurvey(survey);
        DatabaseManager.getInstance().setSurveySynced(survey.getId());

        shadowOf((ListView) show(2)).performItemClick(0);
        // The toast names the folder; the file name is the survey date in SAVE_DATE_FORMAT plus
        // ".pdf".
        assertEquals("PDF salvato in " + DataManager.getSaveFolderPath(), ShadowToast.getTextOfLatestToast());
        File pdf = new File(DataManager.getSaveFolderPath(),
                DateFormatUtils.format(survey.getData(), DataManager.SAVE_DATE_FORMAT) + ".pdf");
        // try-with-resources closes the document even if an assertion fails.
        try (PDDocument document = PDDocument.load(pdf)) {
            assertEquals(1, document.getNumberOfPages());
            PDPage page = document.getPage(0);
            // Takes the page's first XObject and checks that it is an image, the barcode.
            COSName image = page.getResources().getXObjectNames().iterator().next();
            assertTrue(page.getResources().isImageXObject(image));
            BufferedImage barcode = ((PDImageXObject) page.getResources().getXObject(image)).getImage();
            // Reads the image as packed RGB ints, row by row, which is the form RGBLuminanceSource
            // takes.
            int[] pixels = barcode.getRGB(0, 0, barcode.getWidth(), barcode.getHeight(), null, 0, barcode.getWidth());
            LuminanceSource source = new RGBLuminanceSource(barcode.getWidth(), barcode.getHeight(), pixels);
            // HybridBinarizer turns the luminance into black and white, and Code128Reader then
            // reads the bars back as 1234567890.
            assertEquals("1234567890", new Code128Reader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText());
        }
    }
}
