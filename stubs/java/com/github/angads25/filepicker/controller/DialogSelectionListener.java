// Stand-in for com.github.angads25.filepicker.controller.DialogSelectionListener (see
// DialogConfigs for why the picker's called API is replaced): told the marked paths when the
// positive button is pressed.
package com.github.angads25.filepicker.controller;

public interface DialogSelectionListener {
    void onSelectedFilePaths(String[] files);
}
