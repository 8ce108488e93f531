/*
 * Lets the user pick up to limit image sources from a grid of square text cells listing every
 * entry of SourceService.all. The selection array is filled from sourceService.selection after
 * injection and changed by select and unselect, each of which redraws the list and then calls
 * selectionChangedListener. The click handler reads the source that onBindViewHolder stores in the
 * view tag, and picking a Local source from an Activity also opens the document picker.
 */
package com.ralnevik.android.adapter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.support.v7.widget.RecyclerView
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import com.belvelor.utils.Truss
import com.belvelor.utils.gravityCenter
import com.belvelor.utils.getColorCompat
import com.ralnevik.R
import com.ralnevik.android.activity.MainActivity
import com.ralnevik.di.RalnevikComponentInjector
import com.ralnevik.service.SettingsService
import com.ralnevik.service.SourceService
import com.ralnevik.source.ImageSource
import com.ralnevik.source.Local
import com.ralnevik.util.light

import javax.inject.Inject

import org.jetbrains.anko.dip
import org.jetbrains.anko.textSizeDimen

class SourceAdapter(ctx: Context, limit: Int, private val width: Int) : RecyclerView.Adapter<SourceHolder>() {

    @field:Inject
    lateinit var settingsService: SettingsService
    @field:Inject
    lateinit var sourceService: SourceService

    var selectionChangedListener: () -> Unit = {}
    /**
     * Fixed length of limit; null marks a free slot, and select and unselect keep filled slots
     * before empty ones.
     */
    var selection = Array<ImageSource?>(limit, { null })
    private val isAdultEnabled: Boolean

    init {
        // Injection must run first, because the next two lines read the injected services.
        RalnevikComponentInjector.instance.inject(this)
        isAdultEnabled = settingsService.getAdultEnabled()
        sourceService.selection.forEachIndexed { index, source -> selection[index] = source }
    }

    fun unselect(source: ImageSource) {
        // Move the remaining selections to the front, padding the rest with nulls
        val news = selection
                .filter { it == null || it != source }
                .toMutableList()
        // Rewrites in place so the length stays limit, for example [A, B, null] after unselecting
        // A becomes [B, null, null].
        selection.forEachIndexed { index, _ ->
            selection[index] = if (index < news.size) news[index] else null
        }
        notifyDataSetChanged()
        selectionChangedListener()
    }

    fun select(source: ImageSource) {
        // Does nothing when every slot is filled, so the selection never exceeds limit; otherwise
        // the first null slot takes the source, e.g. [A, null, null] becomes [A, B, null].
        if (selection.count { it != null } == selection.size) return
        val index = selection.indexOfFirst { it == null }
        selection[index] = source
        notifyDataSetChanged()
        selectionChangedListener()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SourceHolder {
        val ctx = parent.context
        val view = TextView(ctx).apply {
            layoutParams = RecyclerView.LayoutParams(this@SourceAdapter.width, this@SourceAdapter.width)
            textSizeDimen = R.dimen.text_button
            gravityCenter()
            light()
            setTextColor(ctx.getColorCompat(R.color.white_text))
            val p = ctx.dip(2)
            setPadding(p, p, p, p)
            setBackgroundResource(R.drawable.bg_source_container)
            setOnClickListener {
                val source = it.tag as ImageSource
                // The adult check comes first, so a disabled adult source is neither selected nor
                // unselected by a click; the isSelected flag set during binding decides between
                // unselect and select.
                when {
                    !isAdultEnabled && source.isAdult() ->
                        Toast.makeText(it.context, "Disabled category", Toast.LENGTH_SHORT).show()
                    it.isSelected -> unselect(source)
                    else -> {
                        select(source)
                        // The picker opens after the Local entry is already selected, so the
                        // selection keeps it whatever the picker returns.
                        if (source is Local && ctx is Activity) {
                            startLocalSourceChooser(ctx)
                        }
                    }
                }
            }
        }
        return SourceHolder(view)
    }

    override fun onBindViewHolder(holder: SourceHolder, position: Int) {
        val context = holder.itemView.context
        // Positions index SourceService.all, the same list getItemCount counts.
        val source = SourceService.all[position]
        when {
            // Entries without a category show only the bold upper-cased name; adult entries show a
            // dimmed placeholder while adult content is disabled; all others show the bold
            // category above a smaller name.
            source.category == null -> {
                holder.textView.setTextColor(context.getColorCompat(R.color.white_text))
                holder.textView.text = Truss().pushSpan(StyleSpan(Typeface.BOLD))
                        .append(source.name.toUpperCase()).build()
            }
            !isAdultEnabled && source.isAdult() -> {
                holder.textView.setTextColor(context.getColorCompat(R.color.white_transparent))
                holder.textView.text = "NSFW"
            }
            else -> {
                holder.textView.setTextColor(context.getColorCompat(R.color.white_text))
                holder.textView.text = Truss().pushSpan(StyleSpan(Typeface.BOLD))
                        .append(source.category.toUpperCase()).popSpan()
                        .pushSpan(RelativeSizeSpan(0.857142869f)).append('\n').append(source.name).build()
            }
        }
        // The click listener depends on this tag and on isSelected to choose its branch.
        holder.textView.tag = source
        holder.textView.isSelected = selection.contains(source)
    }

    override fun getItemCount(): Int = SourceService.all.size

    private fun startLocalSourceChooser(activity: Activity) {
        val intent = Intent().apply {
            type = "image/*"
            putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
            action = Intent.ACTION_OPEN_DOCUMENT
            flags = Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
        }
        val chooserIntent = Intent.createChooser(intent, "Select pictures")
        // The result returns to the activity under request code MainActivity.RC_PICK_IMAGE.
        activity.startActivityForResult(chooserIntent, MainActivity.RC_PICK_IMAGE)
    }
}
