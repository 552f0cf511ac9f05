/*
 * Shows a titled list of editable items passed in through intent extras and hands the edited list
 * back as the screen's result. createIntent packs the title and the list under "title" and "data".
 * onCreate reads them, gives the list to EditAdapter and wires tag suggestions to userRepository.
 * On up navigation or back, sendResult puts the adapter's current items under "data" with
 * RESULT_OK before the screen closes.
 */
package com.dravono.apps.android.ui.edit

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dravono.apps.android.mining.R
import com.dravono.apps.core.data.UserRepository
import com.dravono.apps.core.ui.base.BaseStateFragment
import com.dravono.apps.core.ui.utils.TagListType as TagsHintSource
import io.reactivex.rxjava3.core.Observable
import app.contact.view.ViewItem
import app.navigation.ViewIds
import theme.Coloring
import javax.inject.Inject

class GenericEditActivity : BaseStateFragment() {
    @Inject
    lateinit var userRepository: UserRepository

    /**
     * These are read on first use in onCreate, and their keys must match those written by
     * createIntent.
     */
    private val screenTitle by lazy { intent.getStringExtra("title") }
    private val editables by lazy { intent.getSerializableExtra("data") as List<ViewItem> }
    /**
     * Holds the working copy of the items; holders replace entries in it as the user edits, and
     * sendResult reads it.
     */
    private val adapter = EditAdapter()

    companion object IntentFactory {
        // The list goes in as one bundle value under "data", and editables later reads it back as
        // a Serializable.
        fun createIntent(context: Context, title: String, editables: List<ViewItem>) =
            Intent(context, GenericEditActivity::class.java).apply {
                putExtras(bundleOf("title" to title, "data" to editables))
            }
    }

    /**
     * Passed to the adapter as a function reference; value is the text typed in a tag field, and
     * USER_TAGS is the only source handled.
     */
    private fun prepareHintSuggestions(value: String, from: TagsHintSource): Observable<List<String>> {
        return when (from) {
            TagsHintSource.USER_TAGS -> userRepository.getUserTags(value)
        }
    }

    private fun sendResult() {
        // Reuses the input key "data", so the caller reads the edited list the same way it
        // supplied it.
        val intent = Intent()
        intent.putExtras(bundleOf("data" to adapter.items))
        setResult(Activity.RESULT_OK, intent)
    }

    override fun getToolbar(): Toolbar = findViewById(R.id.toolbarView)

    override fun onColoringChanged(coloring: Coloring) {
        super.onColoringChanged(coloring)
        adapter.coloring = coloring
    }

    override fun onSupportNavigateUp(): Boolean {
        // The result is set before calling super so it is in place when the screen closes.
        sendResult()
        return super.onSupportNavigateUp()
    }

    override fun onBackPressed() {
        sendResult()
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_generic_edit)
        setSupportActionBar(getToolbar())
        supportActionBar?.title = screenTitle
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        findViewById<RecyclerView>(ViewIds.list).adapter = adapter
        findViewById<RecyclerView>(ViewIds.list).layoutManager = LinearLayoutManager(applicationContext)
        // Setting the items first is fine because TagsViewHolder reads the suggestion function
        // only when a lookup runs, not at bind time.
        adapter.setItems(editables)
        adapter.setHintSuggestions(::prepareHintSuggestions)
    }
}
