/*
 * Forwards Nuevo button clicks to the applet's btnNuevo_actionPerformed, so the handler logic
 * stays in the applet.
 */
package derivada;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DerivadaApplet_btnNuevo_actionAdapter implements ActionListener {
  DerivadaApplet adaptee;

  DerivadaApplet_btnNuevo_actionAdapter(DerivadaApplet adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.btnNuevo_actionPerformed(e);
  }
}
