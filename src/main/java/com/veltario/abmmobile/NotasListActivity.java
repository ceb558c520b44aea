/*
 * Notes screen for one cow, built on NotasListFragment: tapping a note opens a dialog with its
 * title and text, whose Eliminar button deletes the note, and the menu's add item opens a
 * two-field form whose Guardar button stores a new one. Each write opens a database helper,
 * writes, closes it and then has the fragment rebuild its adapter, so the list shows the change.
 */
package com.veltario.abmmobile;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.veltario.abmmobile.fragments.NotasListFragment;
import com.veltario.abmmobile.model.Nota;
import com.veltario.abmmobile.util.database.Cow;

/**
 * Notes of one cow: a tapped note shows its text and can be deleted; the menu adds a note.
 */
public class NotasListActivity extends SingleFragmentActivity implements NotasListFragment.Callbacks {

    /**
     * Id 2 stays clear of the base class's show-all item, which uses id 1.
     */
    private static final int MENU_ADD_NOTA = 2;

    @Override
    protected Fragment createFragment() {
        return new NotasListFragment();
    }

    @Override
    public void onItemSelected(final Nota nota) {
        new AlertDialog.Builder(this)
                .setTitle(nota.titulo)
                .setMessage(nota.texto)
                .setPositiveButton("Ok", null)
                .setNegativeButton("Eliminar", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A fresh helper is made for each click and closed right after the delete,
                        // before the list reloads from the database.
                        Cow cowDB = new Cow(NotasListActivity.this);
                        cowDB.deleteNota(nota.id);
                        cowDB.closeDB();
                        ((NotasListFragment) getFragment()).setAdapter();
                    }
                })
                .show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, MENU_ADD_NOTA, Menu.NONE, R.string.add_nota);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == MENU_ADD_NOTA) {
            dialogAddNota();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds the form in code: two EditTexts stacked vertically, the title field above the text
     * field, with no layout resource.
     */
    private void dialogAddNota() {
        final EditText titulo = new EditText(this);
        titulo.setHint("Título");
        final EditText texto = new EditText(this);
        texto.setHint("Texto");
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(titulo);
        layout.addView(texto);

        new AlertDialog.Builder(this)
                .setTitle(R.string.add_nota)
                .setView(layout)
                .setPositiveButton("Guardar", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Cow cowDB = new Cow(NotasListActivity.this);
                        // The note takes the cow's display id and animal id from this activity's
                        // intent extras, under the keys NotasListFragment defines; a missing
                        // animal id becomes 0, and empty fields are passed as empty strings.
                        cowDB.createNota(new Nota(titulo.getText().toString(), texto.getText().toString(),
                                getIntent().getStringExtra(NotasListFragment.EXTRA_DISPLAY_ID),
                                getIntent().getIntExtra(NotasListFragment.EXTRA_ANIMAL_ID, 0)));
                        cowDB.closeDB();
                        ((NotasListFragment) getFragment()).setAdapter();
                    }
                })
                .show();
    }
}
