/*
 * Binds a list of answer sheets to rows that show the student name, notes and a formatted creation
 * date, plus two icons that act on the sheet's file URL. The view icon opens the URL in a Custom
 * Tab. The download icon hands the URL to the system DownloadManager, which saves it in the public
 * Downloads folder when storage write permission is held; otherwise it asks for that permission
 * with request code 111. The adapter keeps a reference to the list it is given, so a caller that
 * changes that list and then calls notifyDataSetChanged gets the new rows shown.
 */
package com.lornemex.teachersms.ui.assignment

import android.Manifest
import android.app.Activity
import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.os.Environment
import android.support.customtabs.CustomTabsIntent
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.lornemex.teachersms.R
import com.lornemex.teachersms.model.AnswerSheetModel

import pub.devrel.easypermissions.EasyPermissions
import pub.devrel.easypermissions.PermissionRequest

/**
 * The context must be an Activity because both the Custom Tab launch and the EasyPermissions
 * request builder take an Activity.
 */
class AnswerSheetAdapter(var context: Activity, var answerSheetList: List<AnswerSheetModel>) : RecyclerView.Adapter<AnswerSheetAdapter.MyViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_answer_sheet, parent, false)
        return MyViewHolder(view)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // Every bind looks the row's views up again with findViewById, because the view holder
        // caches none of them.
        holder.itemView.findViewById<TextView>(R.id.title).text = answerSheetList[position].studentName
        holder.itemView.findViewById<TextView>(R.id.description).text = answerSheetList[position].notes
        // The date goes through parseDate from AssignmentAdapter.kt, so "2019-03-05 14:20:00"
        // shows as "Mar 05 2019" in an English locale, and a null or differently shaped createdAt
        // throws while the row binds.
        holder.itemView.findViewById<TextView>(R.id.date).text = answerSheetList[position].createdAt.parseDate()

        // show file...
        holder.itemView.findViewById<ImageView>(R.id.view).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // The file opens only when the URL is neither null, empty nor the literal text
                // "null". Any other text goes to the browser tab as it is.
                var url = answerSheetList[position].refrenceFile
                if (!url.isNullOrEmpty() && url != "null")
                    // The link opens in a Chrome Custom Tab over this app instead of a full
                    // browser switch.
                    CustomTabsIntent.Builder().build().launchUrl(context, Uri.parse(url))
            }
        })

        // download file...
        holder.itemView.findViewById<ImageView>(R.id.download).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // As on the view button, a sheet with no file downloads nothing.
                val file = answerSheetList[position].refrenceFile
                if (file.isNullOrEmpty() || file == "null") return
                // check for permission...
                if (EasyPermissions.hasPermissions(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    // This only runs when write permission is already held; without it the else
                    // branch only asks for permission, so the user must tap again after granting
                    // it.
                    var name =  answerSheetList[position].refrenceFile;
                    // The file name is the text after the last slash, so "files/a/sheet1.pdf"
                    // gives "sheet1.pdf"; with no slash, lastIndexOf gives -1, and +1 makes the
                    // whole string the name.
                    var fileName:String? = name?.substring(name.lastIndexOf('/')+1)
                    val manager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
                    val request = DownloadManager.Request(Uri.parse(answerSheetList[position].refrenceFile))
                    // Lets the media scanner index the finished file so other apps can find it.
                    request.allowScanningByMediaScanner()
                    // The notification stays visible during the download and after it completes,
                    // which the toast below points the user to.
                    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                    request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName)
                    // The download runs in the system service; the returned id is not kept, so
                    // this adapter cannot follow or cancel it.
                    manager.enqueue(request)
                    Toast.makeText(context, "Download in progress, Please see the notification tray", Toast.LENGTH_SHORT).show()
                }  else {
                    // if no permission: request for permission...
                    EasyPermissions.requestPermissions(
                            PermissionRequest.Builder(context, 111, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                    .setRationale("This app needs access to your media files on your device.")
                                    .setPositiveButtonText("Ok")
                                    .setNegativeButtonText("Cancel")
                                    .build())
                }
            }
        })
    }

    override fun getItemCount(): Int {
        return answerSheetList.size
    }

    /**
     * The view holder adds nothing to the base class; a null view fails at the !! when the holder
     * is built.
     */
    inner class MyViewHolder(itemView: View?) : RecyclerView.ViewHolder(itemView!!)
}
