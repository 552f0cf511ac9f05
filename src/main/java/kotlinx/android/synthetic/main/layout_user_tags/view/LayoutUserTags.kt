package kotlinx.android.synthetic.main.layout_user_tags.view

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dravono.apps.android.mining.R

// The views of layout layout_user_tags, as the synthetic-views plugin gave them.

val View.recyclerView: RecyclerView get() = findViewById(R.id.recyclerView)
