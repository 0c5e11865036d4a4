/*
 * Builds an applet where the user picks one of three functions of t and a magnification, then
 * passes those choices to a MiCanvas that plots the curve. init calls jbInit, which sizes the
 * applet from its WIDTH and HEIGHT parameters, fills both Choice lists and places a control bar
 * below the canvas. The Nuevo button, through its adapter, resets the magnification to 1 and
 * redraws the selected function. Changing the magnification passes the parsed value to the
 * canvas's setZoom.
 */
package derivada;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public class DerivadaApplet extends Applet {
	Panel bevelPanel1 = new Panel();
	Panel bevelPanel2 = new Panel();
	Label label1 = new Label();
	Choice chFuncion = new Choice();
	Panel bevelPanel3 = new Panel();
	Panel bevelPanel4 = new Panel();
	Button btnNuevo = new Button();
	FlowLayout flowLayout1 = new FlowLayout();
	FlowLayout flowLayout2 = new FlowLayout();
	FlowLayout flowLayout3 = new FlowLayout();
	BorderLayout borderLayout1 = new BorderLayout();
	BorderLayout borderLayout2 = new BorderLayout();
	MiCanvas canvas;
	Label label2 = new Label();
	Choice chAumento = new Choice();


	public void init() {
		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	//Component initialization
	private void jbInit() throws Exception  {
		// If either parameter is absent, getParameter returns null and parseInt throws, which ends
		// jbInit before any layout is done.
		int ancho = Integer.parseInt(getParameter("WIDTH"));
		int alto = Integer.parseInt(getParameter("HEIGHT"));

		setSize(new Dimension(ancho, alto));

		bevelPanel1.setBackground(Color.lightGray);
		canvas = new MiCanvas();
		bevelPanel1.setLayout(borderLayout1);
		bevelPanel2.setLayout(flowLayout1);
		label1.setText("Función");
		bevelPanel4.setBackground(Color.gray);
		bevelPanel3.setLayout(flowLayout2);
		bevelPanel4.setLayout(flowLayout3);
		btnNuevo.setLabel("Nuevo");
		btnNuevo.addActionListener(new DerivadaApplet_btnNuevo_actionAdapter(this));
		// The order of these items must match the case numbers in MiCanvas.funcion, because the
		// selected index is passed on as indice.
		chFuncion.addItem("x=t^3/6-7t^2/3+17t/2");
		chFuncion.addItem("x=t/3+5");
		chFuncion.addItem("x=8*sen(pi*t/10)");
		// These values are added as text and parsed back to int when the selection changes, so
		// each must stay integer text.
		int [] aumento={1,10,100,1000};
		for (int i=0;i<aumento.length;i++)
			 chAumento.addItem(String.valueOf(aumento[i]));

		flowLayout1.setAlignment(FlowLayout.RIGHT);
		flowLayout1.setVgap(1);
		flowLayout2.setVgap(1);
		flowLayout3.setVgap(1);
		label2.setText("Aumento");
		chAumento.addItemListener(new ItemListener() {
		   public void itemStateChanged(ItemEvent e) {
			 chAumento_itemStateChanged(e);
		   }

		   });
		setLayout(borderLayout2);
		add(bevelPanel1, BorderLayout.SOUTH);
		add(canvas, BorderLayout.CENTER);

		bevelPanel1.add(bevelPanel2, BorderLayout.WEST);
		bevelPanel2.add(label1, null);
		bevelPanel2.add(chFuncion, null);

		bevelPanel1.add(bevelPanel3, BorderLayout.CENTER);
		bevelPanel3.add(label2, null);
		bevelPanel3.add(chAumento, null);

		bevelPanel1.add(bevelPanel4, BorderLayout.EAST);
		bevelPanel4.add(btnNuevo, null);

	}

	//Botón Nuevo: dibuja la función elegida sin aumento
	void btnNuevo_actionPerformed(ActionEvent e) {
		int indice = chFuncion.getSelectedIndex();
		// Selecting an item from code fires no ItemEvent, so setZoom is not called here; setNuevo
		// sets zoom to 1 itself.
		chAumento.select(0);
		canvas.setNuevo(indice);
	}


	void chAumento_itemStateChanged(ItemEvent e) {
	   // Choosing "100", for example, sets zoom to 100. Choosing "1" makes setZoom call setNuevo,
	   // which restores dragging.
	   int zoom = Integer.parseInt(chAumento.getSelectedItem());
	   canvas.setZoom(zoom);
	}
}
