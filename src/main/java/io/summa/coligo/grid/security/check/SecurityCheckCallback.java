/*
 * Receives the root-check result; rooted is true for a rooted device.
 */
package io.summa.coligo.grid.security.check;

public interface SecurityCheckCallback {

    void onCheck(boolean rooted);

}
