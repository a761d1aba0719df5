/*
 * Collects the app's log files and writes a logcat dump with device, OS and package details. A
 * ZipFilesUseCase then zips them, and the zip is offered through a share chooser; the class can
 * also delete all logs and reload the logging setup. sendErrorReport drives the path:
 * prepareZipLogs builds the path list with the zip target first, and dumpLogcat writes the dump
 * into the same logs folder. The list and a ShareLogsCallback go to the use case, and a progress
 * dialog stays up until the callback's onNext dismisses it. zipFilePath and shareRequested are set
 * on that path and read by the callback.
 */
package com.tallerex.mobile2019.device;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import ch.qos.logback.classic.LoggerContext;
import ch.qos.logback.classic.joran.JoranConfigurator;
import ch.qos.logback.core.joran.spi.JoranException;

import com.tallerex.mobile2019.R;
import com.tallerex.mobile2019.logging.AppLog;
import com.tallerex.mobile2019.sip.usecase.BaseSubscriber;
import com.tallerex.mobile2019.sip.usecase.ZipFilesUseCase;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.slf4j.LoggerFactory;

import rx.functions.Action0;
import rx.schedulers.Schedulers;

public class LogReporter {
    private static final AppLog logger = AppLog.forClass(LogReporter.class);

    /**
     * Absolute path of the zip target, the first entry of the list from prepareZipLogs. It is
     * updated only when log files were found.
     */
    private String zipFilePath;
    private boolean shareRequested;
    private AlertDialog progressDialog;
    private final ZipFilesUseCase sender;

    /**
     * Where a section of details goes in the logcat dump. OFF leaves the section out; START and
     * END both place it before the logcat lines, with START sections first.
     */
    private enum LogDumpPoint {
        OFF, START, END
    }

    /**
     * All three start OFF and are switched to END by dumpLogcat before every dump.
     */
    private LogDumpPoint deviceInfoPoint = LogDumpPoint.OFF;
    private LogDumpPoint osInfoPoint = LogDumpPoint.OFF;
    private LogDumpPoint packageInfoPoint = LogDumpPoint.OFF;

    // Constructor
    public LogReporter(ZipFilesUseCase sender) {
        this.sender = sender;
    }

    /**
     * Skips null or empty values, so the dump has no blank fields.
     */
    private static void writeField(PrintWriter writer, String field, String value) {
        if (value == null || value.length() == 0) {
            return;
        }
        writer.println(field + ": \t" + value);
    }

    private void configureLogback(Context context) {
        LoggerContext loggerContext;

        try {
            // assume SLF4J is bound to logback in the current environment
            loggerContext = (LoggerContext) LoggerFactory.getILoggerFactory();
        } catch (ClassCastException foo) {
            // If the bound factory is not logback, a fresh, unattached LoggerContext is configured
            // instead.
            loggerContext = new LoggerContext();
            logger.errorWithThrowable("configureLogbackByFilePath", foo);
        }
        // reset drops the current appenders and settings before the Joran configurator reads
        // logback.xml from the assets.
        loggerContext.reset();
        JoranConfigurator configurator = new JoranConfigurator();
        configurator.setContext(loggerContext);

        AssetManager assetManager = context.getAssets();
        try (InputStream is = assetManager.open("logback.xml")) {
            configurator.doConfigure(is);
        } catch (JoranException | IOException e) {
            // A missing or malformed logback.xml is only logged, not thrown, and the context stays
            // reset.
            logger.error("Error configuring logback: " + e + " " + e.getMessage());
        }
    }

    private void deleteRecursively(File fileOrDirectory) {
        // Children are deleted first, because a directory can be deleted only once it is empty.
        // The directory itself is then deleted too.
        if (fileOrDirectory.isDirectory()) {
            File[] files = fileOrDirectory.listFiles();
            for (File f : files) {
                deleteRecursively(f);
            }
        }
        logger.debug("deleting file: " + fileOrDirectory.getAbsolutePath() + " " + fileOrDirectory.getName());
        if (fileOrDirectory.delete()) {
            logger.debug("deleted file: " + fileOrDirectory.getAbsolutePath() + " " + fileOrDirectory.getName());
        }
    }

    private static void writeDeviceInfo(PrintWriter writer) {
        writeField(writer, "MANUFACTURER", android.os.Build.MANUFACTURER);
        writeField(writer, "MODEL", android.os.Build.MODEL);
        writeField(writer, "PRODUCT", android.os.Build.PRODUCT);
        writeField(writer, "DEVICE", android.os.Build.DEVICE);
        writeField(writer, "BRAND", android.os.Build.BRAND);
        writeField(writer, "BOARD", android.os.Build.BOARD);
        writeField(writer, "DISPLAY", android.os.Build.DISPLAY);
    }

    private boolean dumpLogcat(Context context) {
        try {
            // Places all three detail sections at the end before writing. Any IOException is
            // logged and reported as false.
            setDeviceInfoPoint(LogDumpPoint.END);
            setOsInfoPoint(LogDumpPoint.END);
            setPackageInfoPoint(LogDumpPoint.END);
            writeLogcatFile(context);
            return true;
        } catch (IOException e) {
            logger.errorWithThrowable("dumpLogcatLog failed: ", e);
            return false;
        }
    }

    private static void writePackageInfo(PrintWriter writer, Context context) {
        if (context == null) {
            return;
        }

        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            int currentApiVersion = Build.VERSION.SDK_INT;
            // From API 28 the long version code is read and cast to int. Older releases use the
            // versionCode field.
            int version = currentApiVersion >= Build.VERSION_CODES.P ?
                    (int) info.getLongVersionCode() : info.versionCode;
            writeField(writer, "PACKAGENAME ", context.getPackageName());
            writeField(writer, "VERSIONAME ", info.versionName);
            writeField(writer, "VERSIONCODE", "" + version);
            // Written as a fixed literal rather than read from the package info.
            writeField(writer, "VERSIONRELEASE", "558fa32");
            writeField(writer, "SHAREDUSERID", info.sharedUserId);
            writeField(writer, "BASEREVISION", "" + info.baseRevisionCode);
        } catch (Exception e) {
            logger.errorWithThrowable("dumpPackageInfo Exception: ", e);
        }
    }

    private static void writeOsInfo(PrintWriter writer) {
        writeField(writer, "USER", Build.USER);
        writeField(writer, "HOST", Build.HOST);

        writeField(writer, "OS NAME", System.getProperty("os.name"));
        writeField(writer, "OS VERSION", System.getProperty("os.version"));

        writeField(writer, "OS VERSION INCREMENTAL", Build.VERSION.INCREMENTAL);
        writeField(writer, "OS VERSION CODENAME", Build.VERSION.CODENAME);
        writeField(writer, "OS VERSION RELEASE", Build.VERSION.RELEASE);
        writeField(writer, "OS VERSION API LEVEL", "" + android.os.Build.VERSION.SDK_INT);
    }

    private ArrayList<String> prepareZipLogs(Context context) {
        ArrayList<String> filesPath = new ArrayList<>();
        try {
            // The log folder is logs under the app's internal files directory, and mkdirs creates
            // it if it is missing.
            File dir = new File(context.getFilesDir(), "logs");
            int count = 0;
            // Add zip at the first element of paths list
            dir.mkdirs();
            if (dir.exists() && dir.isDirectory()) {
                File[] files = dir.listFiles();
                String date = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(Calendar.getInstance().getTime());
                // The zip target is named with today's date in dd-MM-yyyy form in the default
                // locale. At this point it is only a path, placed first in the list.
                File zip = new File(dir, "swyx-android-" + date + ".log.zip");
                filesPath.add(zip.getAbsolutePath());
                for (File someFile : files) {
                    // An older logcat dump and any existing zip are skipped here. The dump is
                    // rewritten and appended below, and zips are never packed into the new zip.
                    if (someFile.exists() && someFile.isFile() && !someFile.getName().contains("swyxlogcat.txt") && !someFile.getName().contains(".zip")) {
                        filesPath.add(someFile.getAbsolutePath());
                        count++;
                    }
                }
            }

            // With no regular log files, no dump is written and a toast tells the user. The
            // returned list then holds only the zip path.
            if (count != 0) {
                if (dumpLogcat(context)) {
                    File someFile = new File(dir, "swyxlogcat.txt");
                    if (someFile.exists()) {
                        // The dump is added only when dumpLogcat succeeded and the file exists, so
                        // a failed dump still lets the other logs be zipped.
                        filesPath.add(someFile.getAbsolutePath());
                        count++;
                    }
                }
                logger.debug("prepareZipLogs: file number = " + count);
                zipFilePath = filesPath.get(0);

            } else {
                Toast.makeText(context, context.getString(R.string.none_logs), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            logger.debugWithThrowable("prepareZipLogs Exception: ", e);
        }
        return filesPath;
    }

    /**
     * Returns null without writing anything when the logs folder does not exist.
     */
    private File writeLogcatFile(Context context) throws IOException {
        File dir = new File(context.getFilesDir(), "logs");
        if (dir.exists()) {
            File result = new File(dir, "swyxlogcat.txt");
            logger.debug("Create logfile " + result.getName() + " : " + result.getAbsolutePath());
            PrintWriter writer = null;
            try (FileOutputStream s = new FileOutputStream(result)) {
                writer = new PrintWriter(s);
                writer.println("****** SWYX ****** " + new Date());

                // With the points that dumpLogcat sets, only the END blocks run. The START blocks
                // run only when a point is set to START.
                if (deviceInfoPoint == LogDumpPoint.START) {
                    writeDeviceInfo(writer);
                    writer.println("******************");
                }

                if (osInfoPoint == LogDumpPoint.START) {
                    writeOsInfo(writer);
                    writer.println("******************");
                }

                if (packageInfoPoint == LogDumpPoint.START) {
                    writePackageInfo(writer, context);
                    writer.println("******************");
                }

                if (deviceInfoPoint == LogDumpPoint.END) {
                    writeDeviceInfo(writer);
                    writer.println("******************");
                }

                if (osInfoPoint == LogDumpPoint.END) {
                    writeOsInfo(writer);
                    writer.println("******************");
                }

                if (packageInfoPoint == LogDumpPoint.END) {
                    writePackageInfo(writer, context);
                    writer.println("******************");
                }

                // logcat -d prints the buffered log and exits instead of streaming, and -vtime
                // adds a timestamp to each line.
                Process logcat = Runtime.getRuntime().exec(new String[]{"logcat", "-d", "-vtime"});
                BufferedReader bufferedInputReader = new BufferedReader(new InputStreamReader(logcat.getInputStream(), StandardCharsets.UTF_8));
                BufferedReader bufferedErrorReader = new BufferedReader(new InputStreamReader(logcat.getErrorStream(), StandardCharsets.UTF_8));

                String line;
                // Standard output is copied in full first. Any error output is then appended to
                // the file and also logged as errors.
                while ((line = bufferedInputReader.readLine()) != null) {
                    writer.println(line);
                }

                while ((line = bufferedErrorReader.readLine()) != null) {
                    writer.println(line);
                    logger.error(line);
                }

                writer.println("******************");
                // Needed inside the try block: try-with-resources closes the stream before finally
                // closes the writer, so unflushed lines would not reach the file.
                writer.flush();
            } catch (IOException e) {
                // An IOException passes through unchanged, and any other exception is wrapped, so
                // callers handle only IOException.
                throw e;
            } catch (Exception e) {
                throw new IOException("Can not read log and save", e);
            } finally {
                if (writer != null) {
                    writer.close();
                }
            }
            return result;
        } else {
            return null;
        }
    }

    private void setDeviceInfoPoint(LogDumpPoint deviceInfoPoint) {
        this.deviceInfoPoint = deviceInfoPoint;
    }

    private void setPackageInfoPoint(LogDumpPoint packageInfoPoint) {
        this.packageInfoPoint = packageInfoPoint;
    }

    private void setOsInfoPoint(LogDumpPoint osInfoPoint) {
        this.osInfoPoint = osInfoPoint;
    }

    private void showProgressDialog(Context context) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);

        dialogBuilder.setView(R.layout.progress_dialog_layout);
        // Kept in progressDialog so that ShareLogsCallback can dismiss it when the zip result
        // arrives.
        progressDialog = dialogBuilder.create();
        progressDialog.show();
    }

    public void deleteAllLogs(final Context context) {
        logger.debug("delete AllFiles");

        // Runs on an RxJava io worker, so the deletion happens off the calling thread.
        Schedulers.io().createWorker().schedule(new Action0() {
            @Override
            public void call() {
                try {
                    File file = new File(context.getFilesDir().getAbsolutePath(), "logs");
                    // mkdirs makes sure the folder exists, so the isDirectory check passes even on
                    // first use. The folder itself is then deleted along with its contents.
                    boolean ret = file.mkdirs();
                    logger.debug("mkdirs: " + ret);

                    if (file.isDirectory()) {
                        deleteRecursively(file);
                    }
                } catch (Exception ex) {
                    logger.error("Error deleting all files: " + ex + " " + ex.getMessage());
                } finally {
                    // In finally, so logging is rebuilt from logback.xml whether or not the
                    // deletion succeeded.
                    configureLogback(context);
                }
            }
        });

    }

    public void sendErrorReport(Context context) {
        logger.debug("sendErrorReport()");

        if (context == null) {
            logger.debug("sendErrorReport() - Cannot send: context is null");
            return;
        }
        // Read by ShareLogsCallback, which opens the share chooser only while this is true.
        shareRequested = true;

        try {
            ArrayList<String> filesAbsPatch = prepareZipLogs(context);
            sender.setSubscriber(new ShareLogsCallback(context));
            // The list handed over has the zip target first, followed by the files to pack.
            sender.setFilePaths(filesAbsPatch);
            showProgressDialog(context);
        } catch (Exception e) {
            logger.errorWithThrowable("Error zipping the files", e);
        }
    }

    /**
     * Receives the zip result. True shares the zip at zipFilePath and false shows the no-logs
     * toast; either way the progress dialog is dismissed.
     */
    class ShareLogsCallback extends BaseSubscriber<Boolean> {

        private Context context;

        ShareLogsCallback(Context context) {
            this.context = context;
        }

        private void shareLogFile(String filePath) {
            try {
                File logFile = new File(filePath);
                // Nothing is shared when the zip file is missing. A null path makes new File
                // throw, and that exception is caught and logged below.
                if (logFile.exists() && logFile.isFile()) {
                    // The FileProvider URI lets the receiving app read the zip from internal
                    // storage.
                    Uri uri = FileProvider.getUriForFile(context, "com.tallerex.mobile2019.fileprovider", logFile);
                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    shareIntent.setType("application/zip");
                    context.startActivity(Intent.createChooser(shareIntent, "Share"));
                }
            } catch (Exception e) {
                logger.errorWithThrowable("Can't share logs ", e);
            }
        }

        @Override
        public void onNext(Boolean result) {
            logger.debug("on next: " + result);
            if (result) {
                if (shareRequested) {
                    shareLogFile(zipFilePath);
                }
            } else {
                Toast.makeText(context, context.getString(R.string.none_logs), Toast.LENGTH_SHORT).show();
            }
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }
    }
}
