/*
 * Locates, downloads and opens the media attached to chat messages. Each public method first
 * converts the app's SwyxChatMessage into a Grid ChatMessage with SwyxChatMessageMapper. It then
 * either asks the Grid chat room manager to download the attachment or resolves the attachment's
 * local file through the Grid file storage helper. showMedia chooses image, video or generic file
 * viewing from the message type and launches an ACTION_VIEW intent, falling back to a toast when
 * no app can handle it. Download progress and results come back through a ChatAttachmentListener,
 * with each message mapped back to SwyxChatMessage.
 */
package com.tallerex.mobile2019.chat.room;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.tallerex.mobile2019.chat.ChatAttachmentListener;
import com.tallerex.mobile2019.chat.SwyxChatMessageMapper;
import com.tallerex.mobile2019.chat.room2.SwyxChatMessage;
import com.tallerex.mobile2019.logging.AppLog;

import io.summa.coligo.grid.Grid;
import io.summa.coligo.grid.chat.ChatFileTransferCallback;
import io.summa.coligo.grid.chat.ChatMessage;
import io.summa.coligo.grid.chat.ChatMessageData;
import io.summa.coligo.grid.error.GridError;
import io.summa.coligo.grid.helper.FileStorageHelper;

import java.io.File;

public class ChatMediaHandler {

    private static final AppLog logger = AppLog.forClass(ChatMediaHandler.class);

    private SwyxChatMessageMapper messageConverter = new SwyxChatMessageMapper();

    private final Grid grid;

    public ChatMediaHandler(Grid grid) {
        this.grid = grid;
    }

    /**
     * Starts the download and returns at once. The File it returns is not the downloaded file;
     * that file is delivered later through listener.onFileDownloaded.
     */
    private File downloadFile(final SwyxChatMessage swyxMessage, final ChatAttachmentListener listener) {
        logger.debug("downloadFile");
        ChatMessage chatMessage = messageConverter.toChatMessage(swyxMessage);

        // The download runs asynchronously; results arrive through the listener.
        grid.getChatRoomManager().downloadFile(chatMessage, new ChatFileTransferCallback() {
            @Override
            public void onError(ChatMessage chatMessage, GridError gridError) {
                // Errors reach the listener through onTextSent, with the Grid error message as the
                // second argument.
                logger.error("downloadFile onError: " + gridError.getErrorMessage());
                SwyxChatMessage mappedMessage = messageConverter.toSwyxMessage(chatMessage);
                listener.onTextSent(mappedMessage, gridError.getErrorMessage());
            }

            @Override
            public void onProgress(ChatMessage chatMessage, int i) {
                // i is the progress value from Grid, passed on unchanged once the message has been
                // mapped back.
                logger.debug("downloadFile onProgress: " + i);
                SwyxChatMessage mappedMessage = messageConverter.toSwyxMessage(chatMessage);
                listener.onProgressChanged(mappedMessage, i);
            }

            @Override
            public void onSuccess(ChatMessage chatMessage, String filename, File file) {
                logger.debug("downloadFile  onSuccess - " + chatMessage.getServerId());
                SwyxChatMessage mappedMessage = messageConverter.toSwyxMessage(chatMessage);
                listener.onFileDownloaded(mappedMessage, filename, file);
            }
        });
        return new File("");
    }

    /**
     * Resolves where the attachment is stored locally: a stored filename is used as it is, and
     * otherwise a name is built from the file service id and the message data type. This method
     * does not check that the file exists.
     */
    private File getFile(ChatMessage chatMessage) {
        logger.debug("getFile");
        FileStorageHelper fileStorageHelper = grid.getFileStorageHelperInternal();
        ChatMessageData messageData = chatMessage.getChatMessageData();

        // TextUtils.isEmpty treats a null filename and an empty one alike, so either case falls
        // through to the generated name.
        if (!TextUtils.isEmpty(messageData.getFilename())) {
            return fileStorageHelper.getFile(messageData.getFilename());
        } else {
            String fileName = fileStorageHelper.createFileName(messageData.getFileServiceId(),
                    messageData.getType());
            return fileStorageHelper.getFile(fileName);
        }
    }

    private void openFile(SwyxChatMessage swyxMessage, Activity activity) {
        ChatMessage chatMessage = messageConverter.toChatMessage(swyxMessage);

        File file = getFile(chatMessage);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        String type = swyxMessage.getMessageData().getType();
        // The MIME type comes from the message data, so the system looks for a viewer that handles
        // that specific type.
        intent.setDataAndType(Uri.fromFile(file), type);
        intent.setFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // resolveActivity returns null when no installed app handles this URI and type. Checking
        // first avoids the ActivityNotFoundException that startActivity would throw.
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
        } else {
            Toast.makeText(activity, "No application is installed to support this type of file.", Toast.LENGTH_SHORT).show();
        }
    }

    private void showImage(final SwyxChatMessage swyxMessage, final Activity activity) {
        logger.debug("showImage");
        ChatMessage chatMessage = messageConverter.toChatMessage(swyxMessage);
        File file = getFile(chatMessage);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);

        intent.setDataAndType(Uri.fromFile(file), "image/*");
        intent.setFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
        } else {
            Toast.makeText(activity, "No application is installed to support image files.", Toast.LENGTH_SHORT).show();
        }
    }

    private void showVideo(final SwyxChatMessage swyxMessage, final Activity activity) {
        logger.debug("showVideo");
        ChatMessage chatMessage = messageConverter.toChatMessage(swyxMessage);
        File file = getFile(chatMessage);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "video/*");
        intent.setFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
        } else {
            Toast.makeText(activity, "No application is installed to support video files.", Toast.LENGTH_SHORT).show();
        }
    }

    public File downloadMedia(final SwyxChatMessage swyxMessage, final ChatAttachmentListener listener) {
        logger.debug("downloadMedia");
        return downloadFile(swyxMessage, listener);
    }

    /**
     * Returns the expected local location without starting a download; the caller has to decide
     * whether the file is present.
     */
    public File getMedia(SwyxChatMessage swyxMessage) {
        logger.debug("getMedia");
        ChatMessage chatMessage = messageConverter.toChatMessage(swyxMessage);
        return getFile(chatMessage);
    }

    /**
     * Message types other than IMAGE, VIDEO and FILE match no case, and nothing is shown.
     */
    public void showMedia(SwyxChatMessage swyxMessage, Activity activity) {
        switch (swyxMessage.getMessageType()) {
            case IMAGE:
                showImage(swyxMessage, activity);
                break;
            case VIDEO:
                showVideo(swyxMessage, activity);
                break;
            case FILE:
                openFile(swyxMessage, activity);
                break;
        }
    }
}
