/*
 * Binds three views of the fragment's edit layout to its fields and later clears them. inject
 * looks up each id through the ButterKnife finder, which fails with the quoted field description
 * if the view is absent, then casts it into the matching target field. reset nulls the same three
 * fields, so they hold no views from the old layout.
 */
package com.solmedex.mygarage;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melnykov.fab.FloatingActionButton;

public class FragmentInformacion$$ViewInjector<T extends com.solmedex.mygarage.FragmentInformacion> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.color, "field 'floating_color'");
    target.floating_color = finder.castView(view, R.id.color, "field 'floating_color'");
    view = finder.findRequiredView(source, R.id.notesContadorVariable, "field 'notesContadorVariable'");
    target.notesContadorVariable = finder.castView(view, R.id.notesContadorVariable, "field 'notesContadorVariable'");
    view = finder.findRequiredView(source, R.id.notesEdit, "field 'notesEdit'");
    target.notesEdit = finder.castView(view, R.id.notesEdit, "field 'notesEdit'");
  }

  @Override public void reset(T target) {
    target.floating_color = null;
    target.notesContadorVariable = null;
    target.notesEdit = null;
  }
}
