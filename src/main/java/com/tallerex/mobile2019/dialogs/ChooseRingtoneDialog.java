/*
 * Builds an alert dialog that lists every ringtone from the repository as single-choice radio rows
 * in a RecyclerView. A tap on a row goes from the row's click listener to the adapter's listener.
 * That listener stores the id as selected, redraws the list and reports the id through
 * onRingtoneSelected. The Done button then reports the adapter's current selection through
 * onRingtoneConfirmed. The adapter alone holds the selected id, so each radio button shows the
 * adapter's state rather than its own.
 */
package com.tallerex.mobile2019.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tallerex.mobile2019.R;
import com.tallerex.mobile2019.device.RingtoneRepository;
import com.tallerex.mobile2019.model.RecylerViewDividerItemDecoration;
import com.tallerex.mobile2019.model.SoundMedia;

import java.util.ArrayList;
import java.util.List;

public class ChooseRingtoneDialog {

    public interface RingtoneListener {
        void onRingtoneSelected(String ringtoneId);
        void onRingtoneConfirmed(String ringtoneId);
    }

    public static class RingtoneViewHolder extends RecyclerView.ViewHolder {

        public RingtoneViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @BindView(R.id.elem_ringtones_entry_name) RadioButton ringtoneButton;

        public void bind(SoundMedia ringtone, boolean selected) {

            // getItem returns null for an out-of-range position; the row then keeps whatever text
            // and check its recycled view last held.
            if (ringtone == null) return;

            ringtoneButton.setText(ringtone.getDisplayName());
            ringtoneButton.setChecked(selected);

        }

    }

    private static class RingtoneAdapter extends RecyclerView.Adapter<RingtoneViewHolder> {

        public interface OnRingtoneSelectedListener {
            void onRingtoneSelected(String ringtoneId);
        }

        private final List<SoundMedia> items;
        /**
         * Starts as "#0", the same value createDialog falls back to; an id that matches no item
         * leaves every radio button unchecked.
         */
        private String selectedId = "#0";
        private OnRingtoneSelectedListener listener = null;

        public RingtoneAdapter(List<SoundMedia> items) {
            // Copies the caller's list, so later changes to that list don't reach the adapter.
            this.items = new ArrayList<>(items);
        }

        private SoundMedia getItem(int position) {
            if ((null == items) || (position < 0) || (position >= items.size())) return null;
            return items.get(position);
        }

        public String getSelected() {
            return selectedId;
        }
        @Override
        public int getItemCount() {
            return null == items ? 0 : items.size();
        }

        @Override
        public long getItemId(int position) {
            SoundMedia item = getItem(position);
            // Derived from the ringtone id's hash, with 0 for a position outside the list; two ids
            // with equal hashes get the same item id.
            return null == item ? 0 : item.getRingtoneId().hashCode();
        }

        @Override
        public void onBindViewHolder(RingtoneViewHolder holder, int i) {

            final SoundMedia ringtone = getItem(i);

            // The checked state comes from selectedId, not from the button, so a recycled row
            // never carries a stale check.
            boolean selected =
                    (null != selectedId) && (null != ringtone) &&
                    (selectedId.equals(ringtone.getRingtoneId()));

            // The listener field is read at click time, so a listener set after binding still
            // receives clicks.
            holder.ringtoneButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onRingtoneSelected(ringtone.getRingtoneId());
                    }
                }
            });
            holder.bind(ringtone, selected);

        }

        @Override
        public RingtoneViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            final View view = inflater.inflate(R.layout.elem_ringtones_choice_entry, parent, false);
            return new RingtoneViewHolder(view);
        }
        public void setOnRingtoneSelectedListener(OnRingtoneSelectedListener listener) {
            this.listener = listener;
        }

        public void setSelected(String selectedId) {
            this.selectedId = selectedId;
            // The whole list is redrawn because the previously checked row must be unchecked too,
            // and its position isn't tracked.
            notifyDataSetChanged();
        }

    }

    /**
     * The listener must be non-null, since both the selection and the Done callbacks call it
     * without a check; the dialog is returned unshown.
     */
    public static AlertDialog createDialog (Context context, String initialRingtoneId, final RingtoneListener listener) {

        final View v = LayoutInflater.from(context)
                .inflate(R.layout.dialog_rintone_chooser, null, false);
        RecyclerView mRingtonesList = v.findViewById(R.id.ringtone_chooser_list);

        // Performance
        mRingtonesList.setHasFixedSize(true);

        // Setup divider for recycler view
        mRingtonesList.addItemDecoration( new RecylerViewDividerItemDecoration(ContextCompat.getDrawable(context, R.drawable.recylerview_divider_line)));

        // Create layout manager
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        // Connect layout manager
        mRingtonesList.setLayoutManager(layoutManager);

        // Ringtones are loaded once, when the dialog is built.
        final List<SoundMedia> ringtones = new RingtoneRepository().getAllRingtones();

        final RingtoneAdapter adapter = new RingtoneAdapter(ringtones);
        // A null initial id falls back to "#0", the adapter's default.
        adapter.setSelected( null == initialRingtoneId ? "#0" : initialRingtoneId);

        adapter.setOnRingtoneSelectedListener(new RingtoneAdapter.OnRingtoneSelectedListener() {
            @Override
            public void onRingtoneSelected(String ringtoneId) {
                // The adapter is updated first, so the list shows the new check before the caller
                // hears of it; selecting alone doesn't close the dialog.
                adapter.setSelected(ringtoneId);
                listener.onRingtoneSelected(ringtoneId);
            }
        });

        mRingtonesList.setAdapter(adapter);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setView(v);

        builder.setPositiveButton(R.string.done, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ((AlertDialog)dialog).dismiss();
                // Confirming without tapping a row reports the initial id, or "#0" if none was
                // given.
                final String ringtoneId = adapter.getSelected();
                listener.onRingtoneConfirmed(ringtoneId);
            }
        });

        builder.setTitle(R.string.setting_ringtones);
        // Back press or an outside tap closes the dialog with no callback, so only Done calls
        // onRingtoneConfirmed; selections already reported stay reported.
        builder.setCancelable(true);

        return builder.create();

    }
}
