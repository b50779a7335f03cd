/*
 * Drives the survey form as the user would. newSurveyFromMap opens it from the map button, and
 * search types into an autocomplete field and waits for its filter. The tests then fill spinners
 * and number fields, save through the menu, and read the survey back from the database or find it
 * on the map. The helpers are public and static because the fragment tests reuse them.
 */
package it.velvotra.molluschi.activity;

import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Filterable;
import android.widget.Spinner;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.Marker;

import it.velvotra.molluschi.AppTestCase;
import it.velvotra.molluschi.R;
import it.velvotra.molluschi.adapter.BreedingAdapter;
import it.velvotra.molluschi.manager.DataManager;
import it.velvotra.molluschi.manager.DatabaseManager;
import it.velvotra.molluschi.model.Survey;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PagedSurveyActivityTest extends AppTestCase {

    /** Opens the form on the current survey, as the map and the survey list do. */
    public static PagedSurveyActivity openForm() {
        // Builds a bare form with no intent extras; callers set DataManager's current survey
        // first, either directly or through the map button.
        PagedSurveyActivity form = Robolectric.buildActivity(PagedSurveyActivity.class).setup().get();
        idle();
        return form;
    }

    /** Types a query in a search field and waits for its filter to answer. */
    public static void search(AutoCompleteTextView field, String query, int expected) throws InterruptedException {
        int shown = field.getAdapter().getCount();
        // On a device performFiltering runs on the filter's own thread (Robolectric runs it here),
        // so it must leave the rows shown alone.
        ReflectionHelpers.callInstanceMethod(((Filterable) field.getAdapter()).getFilter(), "performFiltering",
                ReflectionHelpers.ClassParameter.from(CharSequence.class, query));
        // Running performFiltering alone must not change the count; only the results published
        // after setText may change it.
        assertEquals(shown, field.getAdapter().getCount());
        field.setText(query);
        // Polls up to 200 times at 10 ms each, about two seconds, idling the looper every time so
        // published results reach the adapter; it stops as soon as the count matches.
        for (int i = 0; i < 200 && field.getAdapter().getCount() != expected; i++) {
            Thread.sleep(10);
            idle();
        }
        // Fails with the last count seen if the filter never reached the expected one.
        assertEquals(expected, field.getAdapter().getCount());
    }

    public static PagedSurveyActivity newSurveyFromMap(MainActivity main) {
        main.findViewById(R.id.newSurveyButton).performClick();
        // The map button only starts the form; Robolectric records the intent without launching
        // it, so openForm builds the form next.
        assertEquals(PagedSurveyActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        return openForm();
    }

    @Test
    public void formSavesSurveysThatTheMapThenShows() throws Exception {
        login("giulia.neri@example.it", "segreta");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();

        PagedSurveyActivity form = newSurveyFromMap(main.get());
        AutoCompleteTextView breeding = (AutoCompleteTextView) form.findViewById(R.id.breeding);
        // The code search ignores case, so "ve002" finds the single breeding Porto Sud.
        search(breeding, "ve002", 1);
        // Picks the first and only suggestion, as a tap on it would.
        breeding.getOnItemClickListener().onItemClick(null, null, 0, 0);
        ((Spinner) form.findViewById(R.id.strategiaCampionamento)).setSelection(1);
        ((Spinner) form.findViewById(R.id.matriceCampione)).setSelection(1);
        ((EditText) form.findViewById(R.id.ph)).setText("7.5");
        ((EditText) form.findViewById(R.id.note)).setText("Acqua torbida");
        // Spinners report a selection through a posted message, so idling lets the choices reach
        // the survey before the save.
        idle();
        shadowOf(form).clickMenuItem(R.id.save);
        assertTrue(form.isFinishing());

        newSurveyFromMap(main.get());
        // A second survey is saved with nothing filled in.
        shadowOf(openForm()).clickMenuItem(R.id.save);

        List<Survey> saved = DatabaseManager.getInstance().getSurveysToSync();
        assertEquals(2, saved.size());
        Survey first = saved.get(0);
        assertEquals("Porto Sud", first.getBreeding().getDenominazione());
        // Spinner position 1 is stored as id 2, both for the strategy here and for the sample
        // matrix below.
        assertEquals(Integer.valueOf(2), first.getStrategiaCampionamento());
        // The method and laboratory were never touched, so 1 is what a new survey holds without a
        // choice.
        assertEquals(Integer.valueOf(1), first.getMetodoCampionamento());
        assertEquals(Integer.valueOf(2), first.getMatriceCampione());
        assertEquals(Integer.valueOf(1), first.getLaboratorio());
        assertEquals(7.5, first.getPh(), 0);
        assertEquals("Acqua torbida", first.getNote());

        // The markers are checked after a pause and resume of the map, as happens when returning
        // from the form.
        main.pause().resume();
        GoogleMap map = ((MapView) main.get().findViewById(R.id.mapView)).getMap();
        List<String> markers = new ArrayList<>();
        for (Marker m : map.getMarkers()) {
            markers.add(m.getTitle() + ": " + m.getSnippet());
        }
        // The assertion message lists every marker seen, to show which one is missing.
        assertTrue(markers.toString(), markers.contains("Rilievo non inviato: Allevamento Porto Sud"));
        assertTrue(markers.toString(), markers.contains("Rilievo non inviato: Ambito 19L017"));
    }

    @Test
    public void storedIdsShowAsSelectionAndEmptyNumbersLeaveNull() {
        // No login here: the spinners and number fields work on a survey built in the test.
        Survey survey = new Survey();
        survey.setData(new Date());
        survey.setStrategiaCampionamento(2);
        survey.setPh(6.0);
        DataManager.getInstance().setCurrentSurvey(survey);
        PagedSurveyActivity form = openForm();

        assertEquals(1, ((Spinner) form.findViewById(R.id.strategiaCampionamento)).getSelectedItemPosition());
        assertEquals(Integer.valueOf(2), survey.getStrategiaCampionamento());
        EditText ph = (EditText) form.findViewById(R.id.ph);
        assertEquals("6.0", ph.getText().toString());
        ph.setText("");
        // Clearing a number field stores null, not 0.
        assertNull(survey.getPh());
        ((EditText) form.findViewById(R.id.numeroUnita)).setText("12");
        // Typing writes straight into the survey, with no save needed.
        assertEquals(Integer.valueOf(12), survey.getNumeroUnita());
    }

    @Test
    public void searchesMatchNameOrCodeIgnoringCase() throws Exception {
        login("giulia.neri@example.it", "segreta");
        Survey survey = new Survey();
        survey.setData(new Date());
        DataManager.getInstance().setCurrentSurvey(survey);
        PagedSurveyActivity form = openForm();
        AutoCompleteTextView breeding = (AutoCompleteTextView) form.findViewById(R.id.breeding);
        BreedingAdapter adapter = (BreedingAdapter) breeding.getAdapter();

        // Name search ignores case too: LAGUNA finds Laguna Nord, whose code is checked through
        // the adapter's item.
        search(breeding, "LAGUNA", 1);
        assertEquals("019VE001", adapter.getItem(0).getCodice());
        // A code prefix: "019ve00" matches all three breedings, while "nessuno" matches none.
        search(breeding, "019ve00", 3);
        search(breeding, "nessuno", 0);
        // The environment field filters the same way; two environments match "19l".
        search((AutoCompleteTextView) form.findViewById(R.id.environment), "19l", 2);
    }
}
