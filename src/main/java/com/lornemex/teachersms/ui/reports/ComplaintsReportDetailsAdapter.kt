package com.lornemex.teachersms.ui.reports

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.lornemex.teachersms.R
import com.lornemex.teachersms.entity.MessageResponseModel
import com.amulyakhare.textdrawable.TextDrawable
import com.amulyakhare.textdrawable.util.ColorGenerator

class ComplaintsReportDetailsAdapter : RecyclerView.Adapter<ComplaintsReportDetailsAdapter.MyViewHolder> {

    var context: Context
    var messagesList: List<MessageResponseModel>? = null
    private var complaintsDetailsActivity: ComplaintsDetailsActivity? = null

    constructor(context: Context, messagesList: List<MessageResponseModel>?, complaintsDetailsActivity: ComplaintsDetailsActivity?) {
        this.context = context
        this.messagesList = messagesList
        this.complaintsDetailsActivity = complaintsDetailsActivity
    }

    constructor(context: Context) {
        this.context = context
    }

    // The role is the part after the first "-" of the sender id
    override fun getItemViewType(position: Int): Int {
        // Index 1 is the second "-" separated piece, so "12-teacher" gives "teacher" and 101. A
        // non-null senderId with no "-" makes get(1) throw instead of falling to 103.
        val user: String? = messagesList?.get(position)?.senderId?.split("-")?.get(1)
        return when (user) {
            "teacher" -> 101
            "student" -> 102
            else -> 103
        }
    }

    //This method is used to create a view holder.
    override fun onCreateViewHolder(parent: ViewGroup, viewtype: Int): MyViewHolder {
        var v: View? = null
        var vi = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Only 101 gets the outgoing layout; 102 and 103 share the incoming one.
        if (viewtype == 101) {//My Message
            v = vi.inflate(R.layout.item_outgoing_message, null)
        } else {//Received Message
            v = vi.inflate(R.layout.item_incoming_message, null)
        }
        return MyViewHolder(v!!)
    }

    //Here, content of the view and the view-holder are set for rendering
    override fun onBindViewHolder(holder: MyViewHolder, pos: Int) {
        // Repeats the type test from onCreateViewHolder so each holder is bound with the ids of
        // the layout it was inflated from.
        if (getItemViewType(pos) == 101) {
            holder.bind(pos)
        } else {
            holder.bindIncomingText(pos)
        }
    }

    //Returns the total size of the message list
    override fun getItemCount(): Int {
        // The one-argument constructor leaves messagesList null, so an adapter built that way
        // throws here once attached.
        return messagesList!!.size
    }

    //The MyViewHolder class is an inner class which contains the fields of each row. Also it contains functions which later render the holder with data
    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(pos: Int) {
            // If the layout lacks this id, the field is left unset instead of throwing.
            val item = itemView.findViewById(R.id.item_outgoing_message_text) as TextView?
            if (item != null) {
                item.text = messagesList!![pos].message
            }
            val time = itemView.findViewById(R.id.item_outgoing_message_time) as TextView?
            if (time != null) {
                time.text = parseDate(messagesList!![pos].createdAt)
            }

        }


        fun bindIncomingText(pos: Int) {
            val generator = ColorGenerator.MATERIAL
            val color1 = generator.randomColor

            TextDrawable.builder()
                    .beginConfig()
                    .fontSize(25)
                    .withBorder(4)
                    .endConfig()
                    .buildRound("Student", color1)

            val item = itemView.findViewById(R.id.item_incoming_message_text) as TextView?
            if (item != null) {
                item.text = messagesList!![pos].message
            }

            val time = itemView.findViewById(R.id.item_incoming_message_time) as TextView?
            if (time != null) {
                time.text = parseDate(messagesList!![pos].createdAt)
            }
        }

    }
}
