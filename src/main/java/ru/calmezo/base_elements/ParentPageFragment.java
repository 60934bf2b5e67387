/*
 * Contract for a page fragment that supplies its own title.
 */
package ru.calmezo.base_elements;

public interface ParentPageFragment {

    CharSequence getTitle();
}
