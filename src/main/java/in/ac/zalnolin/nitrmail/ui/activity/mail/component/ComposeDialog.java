/*
 * Dialog that looks up addresses while the user types and hands the chosen one to its host. Each
 * text change goes to ComposeDialogViewModel as a search, the results arrive as a
 * SuggestionDataPack on the EventBus and replace the list in place, and a tap or the add button
 * calls addEntry. The dialog subscribes only between onStart and onStop, so results that arrive
 * while it is stopped are lost.
 */
package in.ac.zalnolin.nitrmail.ui.activity.mail.component;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProviders;

import in.ac.zalnolin.nitrmail.R;
import in.ac.zalnolin.nitrmail.utils.DataPacks;
import in.ac.zalnolin.nitrmail.utils.GenericMethods;
import in.ac.zalnolin.nitrmail.utils.Utils;
import in.ac.zalnolin.nitrmail.viewmodel.ComposeDialogViewModel;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Address search. Each change of the search text asks the server for suggestions, and a picked
 * address goes to the host activity through addEntry. Opened from the home page
 * (suggestion_dialog_code "Homepage") it only searches; otherwise a typed address can be added
 * as well.
 */
public class ComposeDialog extends DialogFragment {

    /**
     * The host activity implements this. ComposeEmail adds the address and then dismisses the
     * dialog.
     */
    public interface ComposeDialogInterface {
        void addEntry(String address);
    }

    private ComposeDialogInterface composeDialogInterface;
    private ComposeDialogViewModel composeDialogViewModel;
    private GenericMethods genericMethods;

    private EditText searchText;
    private Button addButton;
    private ListView suggestionList;
    private ArrayList<String> suggestions;
    private ArrayAdapter<String> adapter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try{
            genericMethods = new GenericMethods();
            // The host context must implement ComposeDialogInterface, because the taps call
            // addEntry on it.
            composeDialogInterface = (ComposeDialogInterface) context;
            // Taken from the activity's store, so the view model outlives the dialog and is shared
            // with the host.
            composeDialogViewModel = ViewModelProviders.of(getActivity()).get(ComposeDialogViewModel.class);
        }catch (ClassCastException cce){
            cce.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.compose_dialog,container,false);

        searchText = view.findViewById(R.id.search_text);
        addButton = view.findViewById(R.id.add_address);
        suggestionList = view.findViewById(R.id.suggestion_list);

        suggestions = new ArrayList<>();
        // The adapter wraps the suggestions list itself, so the handler clears and fills that same
        // list and then notifies.
        adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, suggestions);
        suggestionList.setAdapter(adapter);

        // Only the SUGGESTION_DIALOG_VALUE code selects search-only mode. Missing arguments, as
        // when ComposeEmail opens the dialog, give add-recipient mode.
        if(getArguments() != null && Utils.DataConstants.SUGGESTION_DIALOG_VALUE.equals(
                getArguments().getString(Utils.DataConstants.SUGGESTION_DIALOG_CODE))){
            getDialog().setTitle("Name search");
            addButton.setVisibility(View.GONE);
        }
        else{
            getDialog().setTitle("Add recipient");
        }

        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Blank or all-space text sends no search and leaves the last suggestions shown.
                // Every other edit sends one search with the trimmed text.
                if(s.toString().trim().length() > 0)
                    composeDialogViewModel.searchForSuggestion(s.toString().trim());
            }
        });

        suggestionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Suggestions are passed on without the email check that typed addresses get.
                composeDialogInterface.addEntry(suggestions.get(position));
            }
        });

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String address = searchText.getText().toString().trim();
                // Only a typed address that passes GenericMethods.isValidEmail is added. Otherwise
                // the field shows an error and the dialog stays open.
                if(GenericMethods.isValidEmail(address))
                    composeDialogInterface.addEntry(address);
                else
                    searchText.setError("Invalid email address");
            }
        });

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DataPacks.SuggestionDataPack dataPack){
        genericMethods.Logd("suggestions "+dataPack.isOperationDone+" "+dataPack.isHttpError);
        // A failed search or a null list keeps the previous suggestions on screen.
        if(dataPack.isOperationDone && dataPack.list != null){
            suggestions.clear();
            suggestions.addAll(dataPack.list);
            adapter.notifyDataSetChanged();
        }
    }
}
