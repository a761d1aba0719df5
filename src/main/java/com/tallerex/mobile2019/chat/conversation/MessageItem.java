/*
 * Wraps one chat message for data binding, adding observable UI state (expanded, hovered, playing,
 * loading, flags) and formatted time and day text. The boolean getters decide what the UI may
 * offer from the message's type, state, flag strings and the loading observable. updateDayLabel
 * parses the created-at string into a Date, then fills time and dayLabel, and isToday and
 * isYesterday compare against that label. equals and hashCode use only the wrapped message, so two
 * items around equal messages match whatever their UI state. notifyPlayback reports media playback
 * state to an optional listener.
 */
package com.tallerex.mobile2019.chat.conversation;

import android.view.View;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableInt;

import com.tallerex.mobile2019.chat.ChatFacade;
import com.tallerex.mobile2019.chat.room2.SwyxChatMessage;
import com.tallerex.mobile2019.domain.entity.contacts.ContactPresence;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

/**
 * View-model wrapping one SwyxChatMessage plus observable UI state. Most getters dereference message
 * without a null check, so it must be set before they are called.
 */
public class MessageItem {
   /**
    * Holds either one of the keys "chat_date_today" and "chat_date_yesterday" or a formatted date.
    * It stays null until it is set, and isToday or isYesterday then throw NullPointerException.
    */
   public String         dayLabel;
   public ObservableBoolean expanded;
   public ObservableBoolean hovered;
   public SwyxChatMessage message;
   public ObservableBoolean playing;
   public ObservableBoolean loading;
   public ObservableInt       flags;
   public       boolean  selected;
   public       String   time;
   private      String   text;
   private      String   senderImageUri;
   private      File     file;
   private      ContactPresence contactPresence;
   /**
    * May be null. notifyPlayback checks for null, and setPlaybackListener can add a listener
    * later.
    */
   private      PlaybackListener listener;
   /**
    * Created lazily by getDate and then reused for later parses.
    */
   private      MessageDateHelper timestampParser;

   interface PlaybackListener {
      void onPlaybackChanged(SwyxChatMessage item, boolean playing);
   }

   /**
    * Leaves both the facade and the listener null.
    */
   public MessageItem() {
      this(null, null);
   }

   public MessageItem(ChatFacade chatFacade) {
      this(chatFacade, null);
   }

   /**
    * The facade argument is not stored. All observables start false, and flags starts at View.GONE.
    */
   public MessageItem(ChatFacade chatFacade, PlaybackListener playbackListener) {
      this.listener = playbackListener;
      expanded = new ObservableBoolean(false);
      playing = new ObservableBoolean(false);
      loading = new ObservableBoolean(false);
      hovered = new ObservableBoolean(false);
      flags = new ObservableInt(View.GONE);
   }

   /**
    * True only for a file in state DEFAULT or WAITING_FOR_DOWNLOAD that is not loading and not
    * deleted. A file in state COMPLETE therefore gives false.
    */
   public boolean canDownload() {
      return isFile() && (message.getState() == SwyxChatMessage.MessageState.DEFAULT || message.getState() == SwyxChatMessage.MessageState.WAITING_FOR_DOWNLOAD) && !loading.get() && !isDeleted();
   }

   private boolean isFile() {
      return message.isFile();
   }

   /**
    * Uses the same state, loading and deleted rules as canDownload, but applies them to images and
    * videos instead of files.
    */
   public boolean canDownloadMedia() {
      return isMediaItem() && (message.getState() == SwyxChatMessage.MessageState.DEFAULT || message.getState() == SwyxChatMessage.MessageState.WAITING_FOR_DOWNLOAD) && !loading.get() && !isDeleted();
   }

   public boolean hasText() {
      return isTextMessage();
   }

   /**
    * Only files can be deleted here, and only once. After the "deleted" flag is present this
    * returns false.
    */
   public boolean canDelete() {
      return isFile() && !isDeleted();
   }

   public boolean isUploading() {
      return isFile() && loading.get();
   }

   public boolean isMediaLoading() {
      return isMediaItem() && loading.get();
   }

   /**
    * isMine returns message.isAvailable(), so a video qualifies only when it is available, not
    * deleted and not loading.
    */
   public boolean canPlayVideo() {
      return isVideo() && isMine() && !isDeleted() && !loading.get();
   }

   public String getCreatedAt() {
      return message.getCreatedAt();
   }

   public String getDayLabel() {
      return dayLabel;
   }

   /**
    * The only getter that tolerates a null message. It returns the file service id, not the server
    * id.
    */
   String getMessageId() {
      return message == null ? null : message.getFileServiceId();
   }

   public String getFromId() {
      return message.getFromId();
   }

   public File getFile() {
      return file;
   }

   void setFile(File file2) {
      file = file2;
   }

   void setPlaybackListener(PlaybackListener playbackListener) {
      this.listener = playbackListener;
   }

   @Override
   public boolean equals(Object obj) {
      if (this == obj) {
         return true;
      }
      // An exact class match is required, so an instance of a subclass never equals a MessageItem.
      if (obj == null || MessageItem.class != obj.getClass()) {
         return false;
      }
      return Objects.equals(message, ((MessageItem) obj).message);
   }

   /**
    * The parser is created on first use and reused. It parses the value returned by getCreatedAt().
    */
   public Date getDate() {
      if (timestampParser == null) {
         timestampParser = new MessageDateHelper();
      }
      return timestampParser.parseDate(getCreatedAt());
   }

   public ContactPresence getContactPresence() {
      return contactPresence;
   }

   String getSenderId() {
      return message.getFromId();
   }

   private boolean isImage() {
      return message.isImage();
   }

   @Override
   public int hashCode() {
      return Objects.hash(message);
   }

   private boolean isMediaItem() {
      return isImage() || isVideo();
   }

   public String getSenderImageUri() {
      return senderImageUri;
   }

   public String getText() {
      return text;
   }

   public String getTime() {
      return time;
   }

   /**
    * Returns the message's availability flag. isPendingMedia uses the same call negated.
    */
   public boolean isMine() {
      return message.isAvailable();
   }

   public boolean isToday() {
      // Compares the label key that updateDayLabel stores, not a formatted date.
      return getDayLabel().equals("chat_date_today");
   }

   public boolean isVisibleMedia() {
      return isMediaItem() && !isDeleted();
   }

   public boolean isYesterday() {
      return getDayLabel().equals("chat_date_yesterday");
   }

   private boolean isVideo() {
      return message.isVideo();
   }

   boolean isRead() {
      return message.isRead();
   }

   /**
    * Membership test on the message's flag strings. getFlags must not return null.
    */
   public boolean isDeleted() {
      return message.getFlags().contains("deleted");
   }

   public boolean isEdited() {
      return message.getFlags().contains("edited");
   }

   /**
    * True for an image or video that is not yet available, not loading and not deleted.
    * canPlayVideo requires the opposite availability.
    */
   public boolean isPendingMedia() {
      return isMediaItem() && !message.isAvailable() && !loading.get() && !isDeleted();
   }

   public boolean isTextMessage() {
      return message.getMessageType().equals(SwyxChatMessage.MessageType.MESSAGE);
   }

   /**
    * Does nothing for non-media messages. Otherwise it reports true when the state is COMPLETE or
    * PLAYING and false for any other state.
    */
   public void notifyPlayback() {
      if (listener != null && message.isMedia()) {
         listener.onPlaybackChanged(message, message.getState() == SwyxChatMessage.MessageState.COMPLETE || message.getState() == SwyxChatMessage.MessageState.PLAYING);
      }
   }

   public void setContactPresence(ContactPresence contactPresence2) {
      contactPresence = contactPresence2;
   }

   public void setDayLabel(String dayLabel2) {
      dayLabel = dayLabel2;
   }

   void setSenderImageUri(String senderImageUri2) {
      senderImageUri = senderImageUri2;
   }

   void setText(String text2) {
      text = text2;
   }

   public void setTime(String time2) {
      time = time2;
   }

   public void setPlaying(boolean isPlaying) {
      // The same value goes to setRead, so setPlaying(false) also marks the message unread.
      message.setRead(isPlaying);
      playing.set(isPlaying);
   }

   /**
    * All three calendars use the default time zone. Calendar.add rolls yesterday across month and
    * year boundaries, so on the first day of a month yesterday becomes the last day of the
    * previous month, and of the previous year in January.
    */
   public void updateDayLabel() {
      // A label needs year, month and day of month to match.
      Calendar today = Calendar.getInstance();
      Calendar messageDay = Calendar.getInstance();
      Calendar yesterday = Calendar.getInstance();
      yesterday.add(Calendar.DATE, -1);
      Date date = getDate();
      SimpleDateFormat simpleDateFormat = new SimpleDateFormat("h:mm a", Locale.getDefault());
      // The time uses pattern "h:mm a" in the device's time zone, as the chat list does, and is
      // upper-cased, so the am/pm marker is always capitals.
      setTime(simpleDateFormat.format(date).toUpperCase());
      messageDay.setTime(date);
      if (today.get(Calendar.YEAR) == messageDay.get(Calendar.YEAR) && today.get(Calendar.MONTH) == messageDay.get(Calendar.MONTH) && today.get(Calendar.DAY_OF_MONTH) == messageDay.get(Calendar.DAY_OF_MONTH)) {
         setDayLabel("chat_date_today");
      } else if (yesterday.get(Calendar.YEAR) == messageDay.get(Calendar.YEAR) && yesterday.get(Calendar.MONTH) == messageDay.get(Calendar.MONTH) && yesterday.get(Calendar.DAY_OF_MONTH) == messageDay.get(Calendar.DAY_OF_MONTH)) {
         setDayLabel("chat_date_yesterday");
      } else {
         // Older messages get a weekday, day and month name. The year is added only when it
         // differs from the current year.
         setDayLabel((today.get(Calendar.YEAR) == messageDay.get(Calendar.YEAR) ? new SimpleDateFormat("EEE, dd. MMM", Locale.getDefault()) : new SimpleDateFormat("EEE, dd. MMM, yyyy", Locale.getDefault())).format(date));
      }
   }
}
