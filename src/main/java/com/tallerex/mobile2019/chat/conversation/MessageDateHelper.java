/*
 * Builds and places day separator rows for a conversation. A separator is a MessageItem wrapping a
 * synthetic DATE message that carries only a createdAt time, and days are compared by formatting
 * both dates as year-month-day strings. parseDate reads times as GMT while isSameDay formats in
 * the device's default time zone, so day boundaries follow local time.
 */
package com.tallerex.mobile2019.chat.conversation;

import com.tallerex.mobile2019.chat.room2.SwyxChatMessage;
import com.tallerex.mobile2019.logging.AppLog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class MessageDateHelper {

    private static final AppLog LOG = AppLog.forClass(SwyxChatMessage.class);

    private boolean isSameDay(Date date1, Date date2) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        // Example: in a zone behind GMT, an early-morning GMT time formats to the previous local
        // day, so two times sharing a GMT date can count as different days.
        return format.format(date1).equals(format.format(date2));
    }

    /**
     * The separator is never selected; updateDayLabel runs only after its message is attached.
     */
    MessageItem createDateSeparator(String createdAt) {
        SwyxChatMessage dateMessage = new SwyxChatMessage();
        dateMessage.setMessageType(SwyxChatMessage.MessageType.DATE);
        dateMessage.setCreatedAt(createdAt);
        MessageItem dateMessageItem = new MessageItem();
        dateMessageItem.selected = false;
        dateMessageItem.message = dateMessage;
        dateMessageItem.updateDayLabel();
        return dateMessageItem;
    }

    /**
     * Returns null when both messages fall on the same local day, otherwise a separator dated with
     * the newer message.
     */
    MessageItem dateSeparatorBetween(SwyxChatMessage lastMessage, SwyxChatMessage chatMessage) {
        MessageItem item = null;
        Date lastDate = parseDate(lastMessage.getCreatedAt());
        Date currentDate = parseDate(chatMessage.getCreatedAt());
        if (!isSameDay(lastDate, currentDate)) {
            item = createDateSeparator(chatMessage.getCreatedAt());
        }
        return item;
    }


    /**
     * Requires a non-empty list. Example: items on days D1, D1, D2 give [sep D1, item0, item1, sep
     * D2, item2]: a separator goes before the first item and wherever two neighbours differ in
     * day.
     */
    public List<MessageItem> insertDateSeparators(List<MessageItem> items) {
        List<MessageItem> result = new ArrayList<>();
        MessageItem firstDateItem = createDateSeparator(items.get(0).getCreatedAt());
        result.add(firstDateItem);
        int fromIndex = 0;
        for (int i = 0; i < items.size() - 1; i++) {
            Date firstDate = items.get(i).getDate();
            Date secondDate = items.get(i + 1).getDate();
            if (!isSameDay(firstDate, secondDate)) {
                int toIndex = i + 1;
                // The run from fromIndex up to the day change is copied into result before the
                // next separator is added.
                List<MessageItem> subList = items.subList(fromIndex, toIndex);
                result.addAll(subList);
                fromIndex = toIndex;
                MessageItem dateItem = createDateSeparator(items.get(i + 1).getCreatedAt());
                result.add(dateItem);
            }
        }
        List<MessageItem> lastItems = items.subList(fromIndex, items.size());
        result.addAll(lastItems);
        return result;
    }

    /**
     * Parses the createdAt date string to java.util.Date
     *
     * @return java.util.Date object or null if there was a parse exception
     */
    public Date parseDate(String createdAt) {
        // Reads times as GMT, to the second (parsing stops before the fraction). On failure it logs and returns null.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        Date date = null;
        try {
            date = format.parse(createdAt);
        } catch (ParseException e) {
            LOG.error("Error parsing message date!");
        }
        return date;
    }

    /**
     * Returns positions of DATE rows that repeat the reference day, which starts as the first
     * row's day and moves to each separator that starts a new day. Example: [sep D1, a, sep D1, b,
     * sep D2] yields [2]. Requires a non-empty list.
     */
    public List<Integer> findDateSeparatorIndices(List<MessageItem> messageList) {
        List<Integer> result = new ArrayList<>();

        Date firstDate = messageList.get(0).getDate(); // start at second date
        for (int i = 1; i < messageList.size(); i++) {
            MessageItem item = messageList.get(i);
            if (item.message.getMessageType().equals(SwyxChatMessage.MessageType.DATE)) {
                Date secondDate = item.getDate();
                if (isSameDay(firstDate, secondDate)) {
                    result.add(i);
                } else {
                    firstDate = messageList.get(i).getDate();
                }
            }
        }
        return result;
    }
}
