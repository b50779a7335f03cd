/*
 * Lists either the surveys still to send or those already sent, chosen by a flag passed in the
 * arguments. The to-send list opens a survey in the form when tapped and shows a send action in
 * the menu. The sent list builds a PDF of the tapped survey. The list is reloaded from the
 * database on every resume, so edits made in the form show up on return.
 */
package it.velvotra.molluschi.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import it.velvotra.molluschi.R;
import it.velvotra.molluschi.activity.PagedSurveyActivity;
import it.velvotra.molluschi.adapter.SurveyAdapter;
import it.velvotra.molluschi.manager.DataManager;
import it.velvotra.molluschi.manager.DatabaseManager;
import it.velvotra.molluschi.model.Survey;

import java.util.List;

/**
 * The surveys still to send, which open in the form and are sent with "Invia", or the surveys
 * sent, which are saved as PDF when tapped.
 */
public class SurveyListFragment extends Fragment {
    private static final String ARG_SYNCED = "synced";

    private boolean synced;
    private ListView listView;
    private List<Survey> surveys;

    /**
     * The flag goes in the arguments so it survives when the system recreates the fragment.
     */
    public static SurveyListFragment newInstance(boolean synced) {
        SurveyListFragment fragment = new SurveyListFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_SYNCED, synced);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        synced = getArguments().getBoolean(ARG_SYNCED);
        // Only the to-send list shows the send action.
        setHasOptionsMenu(!synced);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        listView = new ListView(getActivity());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions match the list last loaded by refresh, which also feeds the adapter.
                Survey survey = surveys.get(position);
                if (synced) {
                    String message = DataManager.buildSurveyPdf(survey)
                            ? "PDF salvato in " + DataManager.getSaveFolderPath()
                            : "Impossibile creare il PDF";
                    Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
                } else {
                    // The form reads the survey from DataManager, so it must be set before the
                    // activity starts.
                    DataManager.getInstance().setCurrentSurvey(survey);
                    startActivity(new Intent(getActivity(), PagedSurveyActivity.class));
                }
            }
        });
        return listView;
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    /**
     * Needs listView, so it must run after onCreateView; onResume meets this.
     */
    private void refresh() {
        DatabaseManager db = DatabaseManager.getInstance();
        surveys = synced ? db.getSurveysSynced() : db.getSurveysToSync();
        listView.setAdapter(new SurveyAdapter(getActivity(), surveys));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.send, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != R.id.send) {
            return super.onOptionsItemSelected(item);
        }
        DatabaseManager db = DatabaseManager.getInstance();
        // The list is read again on every resume, so it holds the surveys still to send.
        List<Survey> toSend = surveys;
        String message;
        if (toSend.isEmpty()) {
            message = "Nessun rilievo da inviare";
        } else if (DataManager.getInstance().sendSurveys(toSend)) {
            for (Survey s : toSend) {
                db.setSurveySynced(s.getId());
            }
            refresh();
            // For example, three surveys sent give "Rilievi inviati: 3", and the list reloads
            // empty.
            message = "Rilievi inviati: " + toSend.size();
        } else {
            message = "Invio non riuscito: nessun rilievo inviato";
        }
        Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
        return true;
    }
}
