/*
 * Holds one home screen editor row that contains both a module item view and a section item view,
 * and looks up their child views once in the constructor so binding code can fill whichever part
 * applies without repeated findViewById calls.
 */
package talnolor;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import de.talnolor.android.R;

public final class HomeScreenEditorViewHolder extends RecyclerView.ViewHolder {
    public final View moduleItemView;
    public final View sectionItemView;
    public final TextView sectionTitle;
    public final TextView sectionDescription;
    public final View sectionDragTarget;
    public final TextView moduleTitle;
    public final ImageView moduleHandle;
    public final ImageView moduleAddRemove;

    public HomeScreenEditorViewHolder(View view) {
        super(view);
        this.moduleItemView = view.findViewById(R.id.view_home_screen_editor_module_item);
        this.sectionItemView = view.findViewById(R.id.view_home_screen_editor_section_item);
        // Each child is searched inside its own container rather than the whole row, so section
        // and module children are kept apart; if a container id is absent from the inflated
        // layout, its findViewById returns null and these lookups throw.
        this.sectionTitle = sectionItemView.findViewById(R.id.view_home_screen_editor_section_item_title);
        this.sectionDescription = sectionItemView.findViewById(R.id.view_home_screen_editor_section_item_description);
        this.sectionDragTarget = sectionItemView.findViewById(R.id.view_home_screen_editor_section_item_drag_target);
        this.moduleTitle = moduleItemView.findViewById(R.id.view_home_module_item_title);
        this.moduleHandle = moduleItemView.findViewById(R.id.view_home_module_item_handle);
        this.moduleAddRemove = moduleItemView.findViewById(R.id.view_home_module_item_add_remove);
    }

}
