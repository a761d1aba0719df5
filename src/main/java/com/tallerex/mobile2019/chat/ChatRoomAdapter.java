package com.tallerex.mobile2019.chat;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.tallerex.mobile2019.R;
import com.tallerex.mobile2019.logging.AppLog;
import com.tallerex.mobile2019.databinding.ChatBubbleBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * allRooms holds every room set on the adapter, and visibleRooms holds the rooms matching the
 * search. Adapter positions index into visibleRooms.
 */
public class ChatRoomAdapter extends RecyclerView.Adapter<ChatRoomAdapter.ChatRoomViewHolder> implements Filterable {

    private static final AppLog logger = AppLog.forClass(ChatRoomAdapter.class);
    private final ChatRoomClickListener listener;

    /**
     * Holds all chat room view models set on this adapter.
     */
    private List<ChatRoomViewModel> allRooms;

    /**
     * Holds a list of the chat rooms matching the current search text.
     */
    private List<ChatRoomViewModel> visibleRooms;

    /**
     * The currently selected chat room, used to build the context menu for this chat.
     */
    private ChatRoomViewModel selectedRoom;

    /**
     * Set after a long click so that the click which follows it is ignored.
     */
    private boolean ignoreNextClick;

    ChatRoomAdapter(ChatRoomClickListener listener) {
        this.listener = listener;
        this.allRooms = new ArrayList<>();
        // Both lists start empty, so getItemCount is 0 until setRooms is called.
        this.visibleRooms = new ArrayList<>(allRooms);
    }

    private boolean matchesQuery(String query, ChatRoomViewModel chatRoom) {
        // Case-insensitive substring match using the default locale. For example, "Team Alpha"
        // matches "ALP". The resolved name must not be null.
        String lowerCaseRoomName = chatRoom.getResolvedName().get().toLowerCase();
        return lowerCaseRoomName.contains(query.toLowerCase());
    }

    private List<ChatRoomViewModel> collectMatchingRooms(String query) {
        List<ChatRoomViewModel> matchingRooms = new ArrayList<>();

        for (ChatRoomViewModel chatRoom : allRooms) {
            if (matchesQuery(query, chatRoom)) {
                matchingRooms.add(chatRoom);
            }
        }

        return matchingRooms;
    }

    /**
     * Filtering runs asynchronously through android.widget.Filter, and the visible list changes
     * only once publishResults runs. A null searchText fails in performFiltering.
     */
    public void applyFilter(String searchText) {
        getFilter().filter(searchText);
    }

    /**
     * Finds a matching chat.
     *
     * @param roomId
     *              The ID of the chat room that must be found.
     * @return Returns the matching chat room, or {@code null} if a matching ID cannot be found.
     */
    public ChatRoomViewModel findRoomById(String roomId) {
        // The search covers all rooms, including those hidden by the search filter. Every room ID
        // must be non-null.
        for (ChatRoomViewModel room : allRooms) {
            if (room.getRoomId().equals(roomId)) {
                return room;
            }
        }
        return null;
    }

    ChatRoomViewModel getSelectedRoom() {
        return selectedRoom;
    }

    /**
     * Binds the visible chat room at the given position to the view holder.
     *
     * @param holder
     *              The ChatRoomViewHolder wrapping the binding to which the listener is applied.
     * @param position
     *              The adapter position associated with the view holder.
     */
    @Override
    public void onBindViewHolder(ChatRoomViewHolder holder, int position) {
        ChatRoomViewModel chatSummary = visibleRooms.get(position);
        holder.bind(chatSummary);
    }

    /**
     * Creates a new ChatRoomViewHolder and returns it so the framework can
     * fill in the view.
     *
     * @param viewGroup
     *            The ViewGroup into which the new View will be added after it
     *            is bound to an adapter position.
     * @param viewType
     *            The view type of the new View.
     * @return The newly created ViewHolder.
     */
    @Override
    public ChatRoomViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        ChatBubbleBinding binding = DataBindingUtil.inflate(inflater, R.layout.chat_list_element, viewGroup, false);
        return new ChatRoomViewHolder(binding);
    }

    /**
     * Replaces the chat rooms of this adapter, shows all of them and refreshes the UI.
     *
     * @param rooms
     *              The new list of chat rooms.
     */
    void setRooms(List<ChatRoomViewModel> rooms) {
        // Both lists are copied from the caller's list, and every room becomes visible again
        // regardless of the last query.
        this.allRooms = new ArrayList<>(rooms);
        this.visibleRooms = new ArrayList<>(allRooms);
        super.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return visibleRooms.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                String query = constraint.toString();
                // An empty query shows every room, and visibleRooms then shares the allRooms list.
                List<ChatRoomViewModel> matchingRooms;
                if (query.isEmpty()) {
                    matchingRooms = allRooms;
                } else {
                    matchingRooms = collectMatchingRooms(query);
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = matchingRooms;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // The cast holds because both branches of performFiltering produce an ArrayList.
                visibleRooms = (ArrayList<ChatRoomViewModel>)results.values;
                ChatRoomAdapter.this.notifyDataSetChanged();
            }
        };
    }

    /**
     * Inner class, so every holder shares the adapter's selectedRoom and ignoreNextClick.
     */
    class ChatRoomViewHolder extends RecyclerView.ViewHolder {
        private final ChatBubbleBinding binding;

        ChatRoomViewHolder(ChatBubbleBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        private void onRoomClick(ChatRoomViewModel chatRoomViewModel, View view) {
            // A click that follows a long click is swallowed. The flag is reset either way, so
            // only one click is skipped.
            if (!ignoreNextClick) {
                selectedRoom = chatRoomViewModel;
                logger.debug("onClick: " + chatRoomViewModel.getResolvedName());
                listener.onRoomClicked(selectedRoom);
            }
            ignoreNextClick = false;
        }

        private boolean onRoomLongClick(ChatRoomViewModel chatRoomViewModel, View view) {
            logger.debug("on long click: " + chatRoomViewModel.getResolvedName());
            selectedRoom = chatRoomViewModel;
            listener.onRoomLongClicked(chatRoomViewModel);
            ignoreNextClick = true;
            // Returning false leaves the long click unconsumed, so the framework goes on to show
            // the context menu. The selection must be recorded before this point.
            return false;
        }

        /**
         * Unlike a room click, this does not change selectedRoom.
         */
        private void onContactClick(ChatRoomViewModel chatRoomViewModel, View view) {
            if (!ignoreNextClick) {
                listener.onContactClicked(chatRoomViewModel);
            }
            ignoreNextClick = false;
        }

        private boolean onContactLongClick(ChatRoomViewModel chatRoomViewModel, View view) {
            logger.debug("on long click ");
            listener.onContactLongClicked(chatRoomViewModel);
            ignoreNextClick = true;
            return false;
        }

        void bind(ChatRoomViewModel room) {
            binding.setChatSummary(room);
            // Listeners are set again on every bind because holders are recycled for other rooms.
            binding.rootLayout.setOnClickListener(v -> onRoomClick(room, v));
            binding.rootLayout.setOnLongClickListener(v -> onRoomLongClick(room, v));
            binding.avatar.setOnClickListener(v -> onContactClick(room, v));
            binding.avatar.setOnLongClickListener(v -> onContactLongClick(room, v));
        }
    }

}
