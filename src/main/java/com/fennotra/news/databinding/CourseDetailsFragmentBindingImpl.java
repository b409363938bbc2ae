/*
 * Connects a Curriculum object to the course details screen. setCurriculum stores the object, sets
 * a dirty bit and requests a rebind. executeBindings later reads the name, level, description and
 * unit and lesson counts, and writes them into four text views. The constructor maps the inflated
 * tree into twelve slots, passes the views with ids to the parent class, keeps the root and three
 * extra text views itself, and calls invalidateAll so the first pass writes every view.
 * mDirtyFlags is read and written only under the instance lock, so a bit set while a pass runs is
 * kept for the next pass.
 */
package com.fennotra.news.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fennotra.news.R;

public class CourseDetailsFragmentBindingImpl extends CourseDetailsFragmentBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps each view id to a fixed slot in the array from mapBindings. The constructor casts slots
     * 5 to 11 by these numbers, so a slot changed here must be changed in the matching cast too.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // No included layouts are declared, so mapBindings gets null for them.
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.vAppBar, 5);
        sViewsWithIds.put(R.id.vCollapsing, 6);
        sViewsWithIds.put(R.id.vBackground, 7);
        sViewsWithIds.put(R.id.vToolbar, 8);
        sViewsWithIds.put(R.id.vBackButton, 9);
        sViewsWithIds.put(ar.edu.cuionline.app.android.R.id.vRecycler, 10);
        sViewsWithIds.put(R.id.vUpButton, 11);
    }
    // views
    @NonNull
    private final androidx.coordinatorlayout.widget.CoordinatorLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;
    @NonNull
    private final android.widget.TextView mboundView4;

    /**
     * 12 is the slot count, covering indices 0 through 11 as read by the private constructor.
     */
    public CourseDetailsFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private CourseDetailsFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 says there are no observable local fields, which is why onFieldChange has nothing
        // to handle; slot 1 becomes tvCourseName in the parent.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (com.google.android.material.appbar.AppBarLayout) bindings[5]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[7]
            , (com.google.android.material.appbar.CollapsingToolbarLayout) bindings[6]
            , (androidx.recyclerview.widget.RecyclerView) bindings[10]
            , (com.google.android.material.appbar.MaterialToolbar) bindings[8]
            , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[11]
            );
        this.mboundView0 = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        // Each bound view's tag is cleared once its reference has been taken from the array.
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.tvCourseName.setTag(null);
        // Attaches this binding to the root view so it can be found again from that view.
        setRootTag(root);
        // This sets flag 0x2, so the first executeBindings passes the 0x3 mask even if no
        // Curriculum was ever set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs. A pending 0x1 is dropped, but 0x2 alone satisfies the
                // 0x3 mask, so the next pass still refreshes everything.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero bit means a pass is still owed, whether from a setter or from
            // invalidateAll.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable id 1 is the curriculum; any other id returns false, so a caller can tell the
        // variable does not belong to this layout.
        if (1 == variableId) {
            setCurriculum((com.fennotra.news.model.Curriculum) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setCurriculum(@Nullable com.fennotra.news.model.Curriculum Curriculum) {
        // The field is written before the bit is set, so a pass that sees bit 0x1 and then reads
        // mCurriculum gets this object.
        this.mCurriculum = Curriculum;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Listeners are told that variable 1 changed, and the rebind is only requested here; the
        // views update when executeBindings later runs.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no field change causes a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared in one locked step, so a setter that runs after this
        // point sets a fresh bit for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String CurriculumLevel = null;
        int CurriculumUnitsCount = 0;
        java.lang.String CurriculumDescription = null;
        java.lang.String mboundView3AndroidStringMboundView3AndroidUnit = null;
        java.lang.String mboundView3AndroidStringMboundView3AndroidLesson = null;
        java.lang.String stringValueOfCurriculumLessonsCount = null;
        java.lang.String CurriculumName = null;
        // The field is read once into a local, so the whole pass uses one object even if
        // setCurriculum replaces it midway.
        com.fennotra.news.model.Curriculum Curriculum = mCurriculum;
        int CurriculumLessonsCount = 0;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null Curriculum, the strings stay null and both counts stay 0. The level,
                // description and name views are cleared, and the counts view shows the zero forms
                // of both plurals.
                if (Curriculum != null) {
                    // read Curriculum.unitsCount
                    CurriculumUnitsCount = Curriculum.getUnitsCount();
                    // read Curriculum.level
                    CurriculumLevel = Curriculum.getLevel();
                    // read Curriculum.name
                    CurriculumName = Curriculum.getName();
                    // read Curriculum.description
                    CurriculumDescription = Curriculum.getDescription();
                    // read Curriculum.lessonsCount
                    CurriculumLessonsCount = Curriculum.getLessonsCount();
                }


                // read @plurals/num_units
                mboundView3AndroidStringMboundView3AndroidUnit = mboundView3.getResources().getQuantityString(R.plurals.num_units, CurriculumUnitsCount, Integer.valueOf(CurriculumUnitsCount));
                // read @plurals/num_lessons
                mboundView3AndroidStringMboundView3AndroidLesson = mboundView3.getResources().getQuantityString(R.plurals.num_lessons, CurriculumLessonsCount, Integer.valueOf(CurriculumLessonsCount));
                // read (@plurals/num_units) + (" | ")
                stringValueOfCurriculumLessonsCount = (mboundView3AndroidStringMboundView3AndroidUnit) + (" | ");
                // read ((@plurals/num_units) + (" | ")) + (@plurals/num_lessons)
                stringValueOfCurriculumLessonsCount = stringValueOfCurriculumLessonsCount + (mboundView3AndroidStringMboundView3AndroidLesson);
        }
        // The same mask guards the writes, so a pass with neither bit set leaves all four views
        // untouched.
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, CurriculumLevel);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, stringValueOfCurriculumLessonsCount);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, CurriculumDescription);
            // The course name is written into the view the parent class holds from slot 1, not
            // into one of the fields kept here.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvCourseName, CurriculumName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): curriculum
        flag 1 (0x2L): null
    flag mapping end*/
}
