/*
 * Downloads an update APK through the system DownloadManager into one fixed file, then checks it
 * and hands it to the system installer. downloadUpdate registers a download-complete receiver,
 * deletes any earlier file and records the enqueued id. When a completion broadcast carries that
 * id, the receiver checks the status and calls installApk. installApk rejects files that are
 * missing, too small, unparsable or signed differently from the installed app, asks for the
 * unknown-sources permission where needed, and otherwise starts the install through a FileProvider
 * uri. The id and the registration flag live in this singleton, so only the latest download is
 * followed.
 */
package com.example.utils

import android.app.Activity
import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.Settings
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import java.io.File

object UpdateManager {

    /**
     * Holds the id of the latest enqueued download, with -1 meaning none. A second downloadUpdate
     * replaces it, so completion of the earlier download is then ignored.
     */
    private var downloadId = -1L
    /**
     * Prevents double registration and unregistering a receiver that was never registered; it
     * stays false when registration throws.
     */
    private var isReceiverRegistered = false

    /**
     * Fires for every download-complete broadcast, so it first matches the id against downloadId,
     * and -1 never matches. A status other than successful shows a toast and deletes the file.
     * When the status column, the cursor row or the DownloadManager itself is unavailable, it
     * still calls installApk, whose checks reject a bad file.
     */
    private val downloadReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            val id = intent?.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L) ?: -1L
            if (id != -1L && id == downloadId && context != null) {
                val dm = context.getSystemService(Context.DOWNLOAD_SERVICE) as? DownloadManager
                dm?.let {
                    val query = DownloadManager.Query().setFilterById(downloadId)
                    val cursor = it.query(query)
                    if (cursor != null && cursor.moveToFirst()) {
                        val statusIndex = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)
                        if (statusIndex != -1) {
                            val status = cursor.getInt(statusIndex)
                            if (status == DownloadManager.STATUS_SUCCESSFUL) {
                                installApk(context)
                            } else {
                                Toast.makeText(context, "Update download failed or was canceled.", Toast.LENGTH_SHORT).show()
                                deleteUpdateFile(context)
                            }
                        } else {
                            installApk(context)
                        }
                        cursor.close()
                    } else {
                        cursor?.close()
                        installApk(context)
                    }
                } ?: installApk(context)
            }
        }
    }

    /**
     * A registration exception is swallowed and leaves the flag false, so the next call tries
     * again.
     */
    fun registerReceiver(context: Context) {
        if (!isReceiverRegistered) {
            try {
                ContextCompat.registerReceiver(
                    context,
                    downloadReceiver,
                    IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE),
                    ContextCompat.RECEIVER_EXPORTED
                )
                isReceiverRegistered = true
            } catch (e: Exception) {
                // Ignore
            }
        }
    }

    /**
     * If unregistering throws, the flag stays true and later registerReceiver calls skip
     * registration.
     */
    fun unregisterReceiver(context: Context) {
        if (isReceiverRegistered) {
            try {
                context.unregisterReceiver(downloadReceiver)
                isReceiverRegistered = false
            } catch (e: Exception) {
                // Ignore
            }
        }
    }

    /**
     * The receiver is registered before enqueueing so the completion broadcast can be caught. The
     * old file is deleted first so a leftover APK at the same path is not installed in place of
     * the new one. Any exception from building or enqueueing the request shows a toast and leaves
     * downloadId at its earlier value.
     */
    fun downloadUpdate(context: Context, url: String) {
        try {
            registerReceiver(context)

            // Clean older files
            deleteUpdateFile(context)

            val file = getUpdateFile(context)
            val request = DownloadManager.Request(Uri.parse(url))
                .setTitle("Downloading EduTrack Update")
                .setDescription("Downloading latest release APK...")
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                .setDestinationUri(Uri.fromFile(file))
                .setMimeType("application/vnd.android.package-archive")

            val dm = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
            downloadId = dm.enqueue(request)
            Toast.makeText(context, "Downloading update in background...", Toast.LENGTH_SHORT).show()
        } catch (e: Exception) {
            Toast.makeText(context, "Download failed: ${e.message}", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Runs checks in a fixed order: existence with a size above 1000 bytes, then parsing as an
     * APK, then package name and signer match. Each failure shows a toast, deletes the file and
     * returns. Only after these does it check the unknown-sources permission, and that check
     * returns without deleting, so the file stays on disk while the user grants the permission.
     */
    fun installApk(context: Context) {
        try {
            val file = getUpdateFile(context)
            if (!file.exists() || file.length() <= 1000L) {
                Toast.makeText(context, "Downloaded update file not found or empty.", Toast.LENGTH_LONG).show()
                deleteUpdateFile(context)
                return
            }

            // Make sure the downloaded file can be parsed as an APK before installing
            val pm = context.packageManager
            // From API 28 the signing-certificates flag fills signingInfo; older versions fill
            // only the deprecated signatures array, which is the one isSignedLikeInstalledApp
            // reads on that path.
            val archiveFlags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                PackageManager.GET_SIGNING_CERTIFICATES
            } else {
                @Suppress("DEPRECATION")
                PackageManager.GET_SIGNATURES
            }
            @Suppress("DEPRECATION")
            val pkgInfo = pm.getPackageArchiveInfo(file.absolutePath, archiveFlags)
            if (pkgInfo == null) {
                Toast.makeText(context, "Downloaded update file is invalid or corrupted. Please redownload.", Toast.LENGTH_LONG).show()
                deleteUpdateFile(context)
                return
            }

            // Only install an update of this app that is signed with the same certificate as the installed app
            if (!isSignedLikeInstalledApp(context, pkgInfo)) {
                Toast.makeText(context, "Downloaded update file does not match this app's signature. Please redownload.", Toast.LENGTH_LONG).show()
                deleteUpdateFile(context)
                return
            }

            // Check unknown app sources installation permission for API >= O (Android 8.0)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (!pm.canRequestPackageInstalls()) {
                    Toast.makeText(context, "Please allow 'Install unknown apps' permission to update.", Toast.LENGTH_LONG).show()
                    val settingsIntent = Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES).apply {
                        data = Uri.parse("package:${context.packageName}")
                    }
                    // Starting an activity from a non-Activity context requires
                    // FLAG_ACTIVITY_NEW_TASK, otherwise startActivity throws.
                    if (context !is Activity) {
                        settingsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                    context.startActivity(settingsIntent)
                    return
                }
            }

            // The authority and the file's folder must match a FileProvider configured for this
            // package; otherwise getUriForFile throws IllegalArgumentException, and the catch
            // shows the install-failed toast.
            val uri = FileProvider.getUriForFile(
                context,
                "${context.packageName}.fileprovider",
                file
            )
            val intent = Intent(Intent.ACTION_VIEW).apply {
                setDataAndType(uri, "application/vnd.android.package-archive")
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                putExtra(Intent.EXTRA_NOT_UNKNOWN_SOURCE, true)
            }

            // Grant read access on the FileProvider uri to every activity that can handle the install
            val resInfoList = context.packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
            for (resolveInfo in resInfoList) {
                val packageName = resolveInfo.activityInfo.packageName
                context.grantUriPermission(packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }

            // NEW_TASK is already set on this intent, so the install can start from the receiver's
            // context as well as from an Activity.
            context.startActivity(intent)
        } catch (e: Exception) {
            Toast.makeText(context, "Install failed: ${e.message}. If upgrading from Debug/Signed build conflict, please uninstall old version first.", Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Rejects any archive whose package name differs from this app. On API 28 and above, an
     * archive with several signers must have exactly the installed signer set. With one signer,
     * every installed signer must appear in the archive's signing certificate history, so an
     * update signed with a rotated key still passes. Missing signing info or an empty installed
     * set gives false. Below API 28, the two signature arrays must be non-empty and equal as sets.
     */
    private fun isSignedLikeInstalledApp(context: Context, archive: PackageInfo): Boolean {
        if (archive.packageName != context.packageName) return false
        val pm = context.packageManager
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val archiveSigning = archive.signingInfo ?: return false
            val installedSigning = pm.getPackageInfo(context.packageName, PackageManager.GET_SIGNING_CERTIFICATES).signingInfo ?: return false
            val installedSigners = installedSigning.apkContentsSigners?.toSet().orEmpty()
            if (installedSigners.isEmpty()) return false
            if (archiveSigning.hasMultipleSigners()) {
                archiveSigning.apkContentsSigners?.toSet() == installedSigners
            } else {
                val history = archiveSigning.signingCertificateHistory?.toSet().orEmpty()
                installedSigners.all { it in history }
            }
        } else {
            @Suppress("DEPRECATION")
            val installedSigs = pm.getPackageInfo(context.packageName, PackageManager.GET_SIGNATURES).signatures?.toSet().orEmpty()
            @Suppress("DEPRECATION")
            val archiveSigs = archive.signatures?.toSet().orEmpty()
            installedSigs.isNotEmpty() && installedSigs == archiveSigs
        }
    }

    /**
     * Failures are swallowed, and callers carry on whether or not the file was removed.
     */
    private fun deleteUpdateFile(context: Context) {
        try {
            val file = getUpdateFile(context)
            if (file.exists()) {
                file.delete()
            }
        } catch (e: Exception) {
            // Ignore
        }
    }

    /**
     * getExternalFilesDir returns null when shared storage is unavailable, and the file then goes
     * in the internal cache folder. Download, install and delete all resolve the path through this
     * method.
     */
    private fun getUpdateFile(context: Context): File {
        val dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) ?: context.cacheDir
        return File(dir, "edutrack-update.apk")
    }
}
