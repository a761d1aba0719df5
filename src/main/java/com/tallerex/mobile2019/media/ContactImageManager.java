/*
 * Keeps one cached image file per contact in line with the contact's image ID. syncImage deletes
 * the file when the ID is empty and skips the download when a file already exists. Otherwise it
 * fetches bytes according to the contact's source: SWYX contacts use LoginApi.getFile, and LOCAL
 * contacts decode a content URI and re-encode it as JPEG. An empty byte array signals failure, and
 * nothing is written in that case.
 */
package com.tallerex.mobile2019.media;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.tallerex.mobile2019.cache2.ContactImages;
import com.tallerex.mobile2019.domain.entity.contacts.Contact;
import com.tallerex.mobile2019.logging.AppLog;
import com.tallerex.mobile2019.sip.api.LoginApi;
import com.tallerex.mobile2019.sip.usecase.ConnectionProvider;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;

public class ContactImageManager {
    private static final AppLog log = AppLog.forClass(ContactImageManager.class);

	private final Context context;
    private final ConnectionProvider<LoginApi> tenantProvider;

    public ContactImageManager(Context context, ConnectionProvider<LoginApi> tenantProvider) {
        this.context = context;
        this.tenantProvider = tenantProvider;
    }

    private byte[] loadLocalImage(Contact contact) {
    	log.debug("syncContactImageLocal()");    	
    	
    	// For local contacts the image ID is parsed as a content URI.
    	Uri uri = Uri.parse(contact.getImageID());
    	Bitmap bitmap = null;
    	byte[] image = new byte[0];

        try (AssetFileDescriptor fd = context.getContentResolver().openAssetFileDescriptor(uri, "r");
			 ByteArrayOutputStream baos = new ByteArrayOutputStream()
        ) {
            FileDescriptor descriptor = fd.getFileDescriptor();
            if (descriptor != null) {
                // Whatever the source format, the image is decoded fully and re-compressed as JPEG
                // at quality 100.
                bitmap = BitmapFactory.decodeFileDescriptor(descriptor, null, null);
                
                if (bitmap != null) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                    image = baos.toByteArray();
                }
            }
            
        } catch (IOException e) {
            log.errorWithThrowable("Error syncing local image", e);
            image = new byte[0];
        } finally {
			// The bitmap is recycled once its bytes are captured, because only the byte array is
			// kept.
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
        }

    	return image;
    }

    private byte[] loadSwyxImage(Contact contact) {
    	LoginApi tenant = tenantProvider.get();
    	
    	// When the provider yields no LoginApi, or the server returns no bytes, an empty array is
    	// returned.
    	if (tenant != null){   		
    	
            byte[] file = tenant.getFile(contact.getImageID());
            if (file != null && file.length != 0){
            	return file;
            }
            log.error("Error while loading contact image of  #" + contact.getInternalContactId() + ", image " + contact.getImageID() + ".");
    	}
        return new byte[0];
    }



	public void syncImage(Contact c) {
		
		File filename = ContactImages.getImageFile(context, c);


        if (c.getImageID() == null || c.getImageID().isEmpty()) {
            // The contact with internal ID "1" keeps its existing file even when it has no image
            // ID.
            if ("1".equals(c.getInternalContactId())) {
                log.debug("Skip deleting own self contact image of #" + c.getInternalContactId() + ".");
                return;
            }

            if (filename.exists()) {
                log.debug("Delete contact image of  #" + c.getInternalContactId() + ".");
                if (!filename.delete()) {
					log.warn("imageFile.delete() failed");
				}
            }
            return;
        }

		// An existing file is never replaced here, whatever its content.
		if (filename.exists()) {
			return;
		}

		log.trace("Image for contact #" + c.getInternalContactId() + " will be downloaded");

		byte[] imageData = null;

		switch( c.getSource() ) {
			case SWYX: {
				imageData = loadSwyxImage(c);

                break;
			}
			case LOCAL: {
				imageData = loadLocalImage(c);

                break;
			}
            // Sources other than SWYX and LOCAL leave imageData null, so nothing is written.
            default:
                break;
        }
				
		if( imageData != null && imageData.length > 0 ) {
			log.trace("Loading contact image of  #" + c.getInternalContactId() + ", image " + c.getImageID() + " to " + filename + ".");
            try(FileOutputStream fos = new FileOutputStream(filename)) {
				fos.write(imageData);
			} catch (Exception e) {
                log.error("Error while loading contact image of  #" + c.getInternalContactId() + ", image " + c.getImageID()  + ". e: " + e);
                // The partly written file is deleted so the next sync retries instead of stopping
                // at the exists check.
                filename.delete();
			} 	

		}
	}
}
