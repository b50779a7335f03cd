/*
 * Hosts the survey form as pages over the shared current survey, and saves it from the menu. A
 * survey with no id is inserted, one with an id is updated. A null result keeps the form open with
 * a message so the data can be completed.
 */
package it.velvotra.molluschi.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import it.velvotra.molluschi.R;
import it.velvotra.molluschi.adapter.PagedSurveyAdapter;
import it.velvotra.molluschi.manager.DataManager;
import it.velvotra.molluschi.manager.DatabaseManager;
import it.velvotra.molluschi.model.Survey;

/**
 * The survey form: four pages over {@link DataManager#getCurrentSurvey()}, saved with "Salva".
 */
public class PagedSurveyActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paged_survey);

        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        // Every page stays alive, so each one has bound its fields to the survey before saving.
        pager.setOffscreenPageLimit(3);
        pager.setAdapter(new PagedSurveyAdapter(getSupportFragmentManager()));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.survey, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.save) {
            Survey survey = DataManager.getInstance().getCurrentSurvey();
            DatabaseManager db = DatabaseManager.getInstance();
            // An id is present only for a survey already stored, which picks update over insert.
            Integer result = survey.getId() == null ? db.insertSurvey(survey) : db.updateSurvey(survey);
            // Non-null means the database accepted the survey; the activity closes and the list
            // behind it reloads on resume.
            if (result != null) {
                finish();
            } else {
                Toast.makeText(this, "Rilievo non salvato: mancano dati obbligatori", Toast.LENGTH_LONG).show();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
