/*
 * Callbacks that a host implements to hide or display its entrance to the wall.
 */
package com.quavonia.agfeg.dsafgxg.offers.parameter;

/** Told by AdManager's init whether the wall's entrance shows. */
public interface EntranceListener {
    void EntranceHide();

    void Entrancedisplay();
}
