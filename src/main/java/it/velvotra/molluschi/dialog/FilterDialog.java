/*
 * Shows the map layer labels as a multi-choice list and keeps the shared filter set in step with
 * the ticks. Each tap adds or removes that label, and each time the dialog is shown the ticks are
 * rebuilt from the set.
 */
package it.velvotra.molluschi.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import it.velvotra.molluschi.manager.DataManager;

import java.util.List;

/**
 * Lists the map layers; a ticked layer's label is kept in {@link DataManager#filterSet}.
 */
public class FilterDialog extends Dialog {
    /**
     * Positions in the list index this list, so a row and its label are matched by position.
     */
    private final List<String> types = DataManager.getFilterTypes();
    private final ListView list;

    public FilterDialog(Context context) {
        super(context);
        setTitle("Filtri");
        list = new ListView(context);
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_multiple_choice, types));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The ListView has already flipped the row's check state when this runs, so it
                // reflects the new choice.
                if (list.isItemChecked(position)) {
                    DataManager.filterSet.add(types.get(position));
                } else {
                    DataManager.filterSet.remove(types.get(position));
                }
            }
        });
        setContentView(list);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every show, so the ticks match the set even if it changed while the dialog was
        // hidden.
        for (int i = 0; i < types.size(); i++) {
            list.setItemChecked(i, DataManager.filterSet.contains(types.get(i)));
        }
    }
}
