/*
 * Base for the survey form pages. Its helpers fill text, number and spinner fields from the
 * current survey held by DataManager, and attach listeners that write each change back through a
 * setter. The survey is changed in place as the user types, and saving happens in the host
 * activity.
 */
package it.velvotra.molluschi.fragment;

import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import it.velvotra.molluschi.R;
import it.velvotra.molluschi.manager.DataManager;
import it.velvotra.molluschi.model.Survey;
import it.velvotra.molluschi.model.Tipologico;

import java.util.List;
import java.util.function.Function;

/**
 * A page of the survey form. Each field shows the current survey's value and writes back to the
 * survey as soon as it changes.
 */
public abstract class SurveyPageFragment extends Fragment {

    /** Receives a field's new value. */
    protected interface Setter<T> {
        void set(T value);
    }

    /**
     * Each call reads the shared current survey, so all pages edit the same object.
     */
    protected Survey getSurvey() {
        return DataManager.getInstance().getCurrentSurvey();
    }

    protected void bindText(View root, int id, Object value, final Setter<String> setter) {
        EditText field = (EditText) root.findViewById(id);
        // The text is set before the listener is added, so showing the stored value does not call
        // the setter.
        field.setText(value == null ? "" : String.valueOf(value));
        field.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires on every edit, so the survey always holds the field's latest text,
                // including an empty string after the field is cleared.
                setter.set(s.toString());
            }
        });
    }

    /** An empty or unreadable number leaves the field null. */
    protected <T extends Number> void bindNumber(View root, int id, T value, final Function<String, T> parse, final Setter<T> setter) {
        // Builds on bindText: each edit is parsed, and a failed parse stores null. An empty field
        // throws NumberFormatException for both Integer and Double, so it also stores null.
        bindText(root, id, value, text -> {
            try {
                setter.set(parse.apply(text));
            } catch (NumberFormatException e) {
                setter.set(null);
            }
        });
    }

    /** The survey keeps the chosen item's id; a stored id shows as the selection. */
    protected void bindSpinner(View root, int id, final List<Tipologico> items, Integer value, final Setter<Integer> setter) {
        Spinner spinner = (Spinner) root.findViewById(id);
        spinner.setAdapter(new ArrayAdapter<>(getActivity(), R.layout.tipologico_row, R.id.name, items));
        // There is no break, so if several items share the stored id the last one is selected;
        // with no match the spinner stays at position 0.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getId().equals(value)) {
                spinner.setSelection(i);
            }
        }
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long rowId) {
                // The position indexes the list given to the adapter, so the stored value is that
                // item's id.
                setter.set(items.get(position).getId());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }
}
