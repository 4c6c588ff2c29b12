/*
 * Shows a dialog where a parent files an excuse note for the learner identified by lrn, with an
 * absence date, a reason from a fixed list, a description and an optional photo. Submitting sends
 * these with the session's name and school source through ApiClient on an IO coroutine, then
 * updates the views on the main thread. The camera and gallery buttons only hand the binding to
 * caller callbacks. handleSelectedImageUri and processBitmapAttachment turn an image into the
 * Base64 JPEG kept in selectedBase64Photo, which the next submit sends.
 */
package com.example.ui

import android.app.DatePickerDialog
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import android.net.Uri
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import com.example.api.ApiClient
import com.example.databinding.DialogExcuseLetterBinding
import com.example.utils.SessionManager
import java.io.ByteArrayOutputStream
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ExcuseLetterDialog(
    private val context: Context,
    private val scope: CoroutineScope,
    private val lrn: String,
    private val initialDate: String? = null,
    private val onPickGallery: ((DialogExcuseLetterBinding) -> Unit)? = null,
    private val onCaptureCamera: ((DialogExcuseLetterBinding) -> Unit)? = null,
    private val onSubmitted: () -> Unit
) {

    /**
     * Base64 JPEG without line breaks, or null when nothing is attached. It is written from an IO
     * coroutine and read when submit launches its request, and each successful attachment replaces
     * the previous one.
     */
    private var selectedBase64Photo: String? = null
    /**
     * Null until show() runs, and each show() call replaces it with the new inflation.
     */
    private var dialogBinding: DialogExcuseLetterBinding? = null

    fun getDialogBinding(): DialogExcuseLetterBinding? = dialogBinding

    fun show() {
        val binding = DialogExcuseLetterBinding.inflate(LayoutInflater.from(context))
        dialogBinding = binding

        val builder = AlertDialog.Builder(context)
            .setView(binding.root)
            .setCancelable(true)

        val dialog = builder.create()

        // Setup spinner reasons
        val reasons = arrayOf(
            "Sickness / Medical Condition",
            "Family Emergency",
            "Official School / Extracurricular Business",
            "Typhoon / Heavy Flooding",
            "Medical / Dental Appointment",
            "Personal / Other Reason"
        )
        val adapter = ArrayAdapter(context, android.R.layout.simple_spinner_dropdown_item, reasons)
        binding.reasonSpinner.adapter = adapter

        // Date Picker setup
        val calendar = Calendar.getInstance()
        // initialDate is used exactly as given, with no format check. Otherwise today is formatted
        // as yyyy-MM-dd, with +1 because Calendar.MONTH is zero-based: month 2, day 5 gives
        // "-03-05".
        val defaultDateStr = initialDate ?: String.format(
            Locale.US,
            "%04d-%02d-%02d",
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH) + 1,
            calendar.get(Calendar.DAY_OF_MONTH)
        )
        binding.dateInput.setText(defaultDateStr)

        binding.dateInput.setOnClickListener {
            // The picker opens on the date captured when show() ran, not on the text currently in
            // the field. The month + 1 in the callback undoes the picker's zero-based month.
            val picker = DatePickerDialog(
                context,
                { _, year, month, day ->
                    val formatted = String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day)
                    binding.dateInput.setText(formatted)
                },
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)
            )
            picker.show()
        }

        // Camera and gallery actions delegated to the caller
        binding.cameraAttachmentButton.setOnClickListener {
            // The callback receives the binding so it can pass it back to handleSelectedImageUri
            // or processBitmapAttachment.
            if (onCaptureCamera != null) {
                onCaptureCamera.invoke(binding)
            } else {
                Toast.makeText(context, "Camera attachment handler not configured", Toast.LENGTH_SHORT).show()
            }
        }

        binding.galleryAttachmentButton.setOnClickListener {
            if (onPickGallery != null) {
                onPickGallery.invoke(binding)
            } else {
                Toast.makeText(context, "Gallery attachment handler not configured", Toast.LENGTH_SHORT).show()
            }
        }

        // Dismiss
        binding.cancelButton.setOnClickListener {
            dialog.dismiss()
        }

        // Submit handler
        binding.submitButton.setOnClickListener {
            val excuseDate = binding.dateInput.text.toString().trim()
            // If the spinner reports no selection, the first reason in the list is sent.
            val excuseReason = binding.reasonSpinner.selectedItem?.toString() ?: "Sickness / Medical Condition"
            val description = binding.descriptionInput.text.toString().trim()

            if (excuseDate.isEmpty()) {
                Toast.makeText(context, "Please select the date of absence.", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            // Length is measured after trimming, so padding with spaces does not pass.
            if (description.length < 5) {
                Toast.makeText(context, "Please provide a brief explanation (at least 5 characters).", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }

            // The submit button stays disabled while the request is in flight, so repeated taps
            // cannot send duplicates. Both the response path and the exception path enable it
            // again.
            binding.progressBar.visibility = View.VISIBLE
            binding.submitButton.isEnabled = false

            val sessionManager = SessionManager(context)
            // The literal fallback name is sent as submittedBy when the session has no full name.
            val parentName = sessionManager.fullname ?: "Parent/Guardian"
            val schoolSource = sessionManager.schoolSource

            scope.launch(Dispatchers.IO) {
                try {
                    // selectedBase64Photo is read when this coroutine runs, so an attachment that
                    // finishes after the tap is not included.
                    val response = ApiClient.apiService.submitExcuseLetter(
                        lrn = lrn,
                        absenceDate = excuseDate,
                        reasonCategory = excuseReason,
                        description = description,
                        submittedBy = parentName,
                        attachmentBase64 = selectedBase64Photo,
                        schoolSource = schoolSource
                    )

                    withContext(Dispatchers.Main) {
                        binding.progressBar.visibility = View.GONE
                        binding.submitButton.isEnabled = true
                        val body = response.body()

                        // Success needs both an HTTP 2xx and a body status of "success". Any other
                        // outcome leaves the dialog open with the entered data for a retry.
                        if (response.isSuccessful && body?.status == "success") {
                            Toast.makeText(context, "Excuse Note submitted successfully!", Toast.LENGTH_LONG).show()
                            dialog.dismiss()
                            onSubmitted()
                        } else {
                            val errMsg = body?.message ?: "Failed to submit excuse note."
                            Toast.makeText(context, errMsg, Toast.LENGTH_LONG).show()
                        }
                    }
                } catch (e: Exception) {
                    withContext(Dispatchers.Main) {
                        binding.progressBar.visibility = View.GONE
                        binding.submitButton.isEnabled = true
                        Toast.makeText(context, "Network error: ${e.localizedMessage}", Toast.LENGTH_LONG).show()
                    }
                }
            }
        }

        dialog.show()
    }

    fun processBitmapAttachment(bitmap: Bitmap, binding: DialogExcuseLetterBinding) {
        scope.launch(Dispatchers.IO) {
            try {
                // Resize if too large
                val maxDim = 1600
                val width = bitmap.width
                val height = bitmap.height

                // Only images with a side over 1600 are scaled, keeping the aspect ratio with the
                // longer side at 1600. For 4000x3000, aspect is 1.333, giving 1600x1200. For
                // 3000x4000, aspect is 0.75, giving 1200x1600. A square image takes the else
                // branch and becomes 1600x1600.
                val scaledBitmap = if (width > maxDim || height > maxDim) {
                    val aspect = width.toFloat() / height.toFloat()
                    val finalW: Int
                    val finalH: Int
                    if (aspect > 1.0f) {
                        finalW = maxDim
                        finalH = (maxDim / aspect).toInt()
                    } else {
                        finalH = maxDim
                        finalW = (maxDim * aspect).toInt()
                    }
                    Bitmap.createScaledBitmap(bitmap, finalW, finalH, true)
                } else {
                    bitmap
                }

                val outStream = ByteArrayOutputStream()
                // Quality 70 trades detail for a smaller payload before the size check.
                scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 70, outStream)
                val bytes = outStream.toByteArray()

                // Verify size limit (5MB)
                if (bytes.size > 5 * 1024 * 1024) {
                    withContext(Dispatchers.Main) {
                        Toast.makeText(context, "Image file is too large (Max 5MB).", Toast.LENGTH_LONG).show()
                    }
                    return@launch
                }

                selectedBase64Photo = Base64.encodeToString(bytes, Base64.NO_WRAP)

                withContext(Dispatchers.Main) {
                    // Integer division truncates, so 1,500 bytes shows as 1 KB.
                    val fileSizeKb = bytes.size / 1024
                    binding.attachmentStatusText.text = "📎 Document attached ($fileSizeKb KB)"
                    binding.attachmentStatusText.visibility = View.VISIBLE
                    Toast.makeText(context, "Image attached successfully!", Toast.LENGTH_SHORT).show()
                }

            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    Toast.makeText(context, "Error processing image attachment", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    fun handleSelectedImageUri(uri: Uri, binding: DialogExcuseLetterBinding) {
        scope.launch(Dispatchers.IO) {
            try {
                val inputStream = context.contentResolver.openInputStream(uri)
                // A null bitmap means the content could not be decoded as an image, which is
                // reported below.
                var bitmap = BitmapFactory.decodeStream(inputStream)
                inputStream?.close()

                if (bitmap != null) {
                    // Handle exif rotation if needed
                    bitmap = rotateImageIfRequired(context, uri, bitmap)
                    // processBitmapAttachment starts its own coroutine, so this one ends without
                    // waiting for the encoding.
                    processBitmapAttachment(bitmap, binding)
                } else {
                    withContext(Dispatchers.Main) {
                        Toast.makeText(context, "Could not load selected image", Toast.LENGTH_SHORT).show()
                    }
                }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    Toast.makeText(context, "Error loading image attachment", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    private fun rotateImageIfRequired(context: Context, uri: Uri, bitmap: Bitmap): Bitmap {
        return try {
            // If the stream cannot be opened, the bitmap is returned unrotated.
            val input = context.contentResolver.openInputStream(uri) ?: return bitmap
            // ExifInterface reads what it needs here; use closes the stream even when that throws.
            val exif = input.use { ExifInterface(it) }
            val orientation = exif.getAttributeInt(
                ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_NORMAL
            )

            val matrix = Matrix()
            // Only the three pure rotations are applied. The normal, mirrored and transposed
            // orientations, and a missing tag, fall to else and keep the original bitmap.
            when (orientation) {
                ExifInterface.ORIENTATION_ROTATE_90 -> matrix.postRotate(90f)
                ExifInterface.ORIENTATION_ROTATE_180 -> matrix.postRotate(180f)
                ExifInterface.ORIENTATION_ROTATE_270 -> matrix.postRotate(270f)
                else -> return bitmap
            }

            // This builds a new rotated bitmap. For 90 and 270 degrees the width and height swap,
            // so 4000x3000 becomes 3000x4000.
            Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
        } catch (e: Exception) {
            // Any failure while reading EXIF falls back to the unrotated bitmap, so the attachment
            // still goes ahead.
            bitmap
        }
    }
}
