/*
 * Opens the applet through DerivadaVisor.main with command-line width and height, takes it as the
 * first component of the one displayable frame, and exercises it by dispatching action, item and
 * mouse events straight to its components. Most checks run inside enEventos on the AWT event
 * thread, where the canvas also paints, and read the canvas fields directly: scales, origin, zoom,
 * block time x and polygon pol. Each test starts with abrir, whose wait for escalaX to turn
 * nonzero must end before any pixel position is computed, and cerrar disposes every frame
 * afterwards.
 */
package derivada;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.lang.reflect.InvocationTargetException;

import org.junit.After;
import org.junit.Test;

/**
 * Drives the applet as DerivadaVisor joins it, through its components and events; run under Xvfb.
 */
public class DerivadaAppletTest {
	/**
	 * Set by abrir from the frame's first component; canvas is read from it and stays null when
	 * the applet builds no components.
	 */
	DerivadaApplet applet;
	MiCanvas canvas;

	//Abre el visor y espera la primera pintura del canvas, que fija las escalas
	void abrir(String... args) throws Exception {
		// main returns once the frame is made visible, with the first paint still pending.
		DerivadaVisor.main(args);
		// Frames disposed by cerrar in earlier tests are no longer displayable, so only the frame
		// just opened is picked.
		for (Frame f : Frame.getFrames())
			if (f.isDisplayable()) applet = (DerivadaApplet) f.getComponent(0);
		canvas = applet.canvas;
		// Polls for at most 100 × 50 ms = 5 s; a canvas still unpainted after that leaves escalaX
		// at 0, and the later pixel checks fail.
		for (int i = 0; canvas != null && canvas.escalaX == 0 && i < 100; i++) Thread.sleep(50);
	}

	@After
	public void cerrar() {
		for (Frame f : Frame.getFrames()) f.dispose();
	}

	//Corre r en el hilo de eventos, como los pinta el canvas
	void enEventos(Runnable r) throws Throwable {
		try {
			EventQueue.invokeAndWait(r);
		} catch (InvocationTargetException e) {
			// Rethrows the cause, so an assertion failing on the event thread reports as itself
			// rather than wrapped.
			throw e.getCause();
		}
	}

	void nuevo() {
		// dispatchEvent runs the listeners synchronously on the calling thread, so their effects
		// are visible on the next line.
		applet.btnNuevo.dispatchEvent(new ActionEvent(applet.btnNuevo, ActionEvent.ACTION_PERFORMED, "Nuevo"));
	}

	void aumento(int i) {
		// Choice.select fires no ItemEvent, so the change is dispatched by hand for the listener
		// to react.
		applet.chAumento.select(i);
		applet.chAumento.dispatchEvent(new ItemEvent(applet.chAumento, ItemEvent.ITEM_STATE_CHANGED,
				applet.chAumento.getSelectedItem(), ItemEvent.SELECTED));
	}

	void raton(int id, int x) {
		// Drag events need button 1 held in their modifiers; every event goes to row orgY, the
		// axis row where the block is drawn.
		int mod = id == MouseEvent.MOUSE_DRAGGED ? InputEvent.BUTTON1_DOWN_MASK : 0;
		canvas.dispatchEvent(new MouseEvent(canvas, id, 0, mod, x, canvas.orgY, 1, false, MouseEvent.BUTTON1));
	}

	//Pulsa en xDesde, arrastra hasta xHasta y suelta allí
	void arrastrar(int xDesde, int xHasta) {
		raton(MouseEvent.MOUSE_PRESSED, xDesde);
		raton(MouseEvent.MOUSE_DRAGGED, xHasta);
		raton(MouseEvent.MOUSE_RELEASED, xHasta);
	}

	int pixelBloque() {
		// Pixel column of the block for time x, truncated to int; for example escalaX 40 and x 5
		// give orgX + 200.
		return canvas.orgX + (int) (canvas.escalaX * canvas.x);
	}

	@Test
	public void arranqueConAnchoYAlto() throws Throwable {
		abrir("500", "400");
		assertEquals(new Dimension(500, 400), applet.getSize());
		assertEquals(applet, canvas.getParent());
		String[] funciones = {"x=t^3/6-7t^2/3+17t/2", "x=t/3+5", "x=8*sen(pi*t/10)"};
		// Each function at t = 3: 4.5 − 21 + 25.5 = 9, then 3/3 + 5 = 6, then 8·sin(0.3π).
		double[] enTres = {27 / 6.0 - 21 + 25.5, 6, 8 * Math.sin(0.3 * Math.PI)};
		assertEquals(3, applet.chFuncion.getItemCount());
		for (int i = 0; i < 3; i++) {
			assertEquals(funciones[i], applet.chFuncion.getItem(i));
			canvas.indice = i;
			assertEquals(enTres[i], canvas.funcion(3), 1e-9);
		}
		String[] aumentos = {"1", "10", "100", "1000"};
		assertEquals(4, applet.chAumento.getItemCount());
		for (int i = 0; i < 4; i++) assertEquals(aumentos[i], applet.chAumento.getItem(i));
		assertEquals("Nuevo", applet.btnNuevo.getLabel());
		assertTrue(applet.btnNuevo.isShowing());
		//La primera pintura ya muestra los ejes y el bloque
		BufferedImage imagen = new BufferedImage(500, 400, BufferedImage.TYPE_INT_RGB);
		enEventos(() -> canvas.paint(imagen.getGraphics()));
		// One pixel right of the origin lies on the black axis.
		assertEquals(Color.black.getRGB(), imagen.getRGB(canvas.orgX + 1, canvas.orgY));
		assertEquals(Color.blue.getRGB(), imagen.getRGB(pixelBloque(), canvas.orgY));
	}

	@Test
	public void arranqueSinAltoNoTieneComponentes() throws Throwable {
		abrir("500");
		// With no HEIGHT parameter the applet adds none of its components.
		assertEquals(0, applet.getComponentCount());
	}

	@Test
	public void nuevoDibujaLaFuncionSinAumento() throws Throwable {
		abrir("500", "400");
		enEventos(() -> {
			applet.chFuncion.select(2);
			aumento(2);
			assertEquals(100, canvas.zoom);
			nuevo();
			// Nuevo resets the zoom choice to 1 whatever was selected before.
			assertEquals(0, applet.chAumento.getSelectedIndex());
			assertEquals(1, canvas.zoom);
			// Nuevo puts the block at t = 5, where 8·sin(π·5/10) = 8.
			assertEquals(8.0, canvas.funcion(canvas.x), 1e-9);
			assertTrue(canvas.pol.npoints > 90);
			for (int i = 0; i < canvas.pol.npoints; i++) {
				double t = i / 10.0;
				// Vertex i sits at t = i/10; one pixel of tolerance covers int rounding.
				assertEquals(canvas.orgX + t * canvas.escalaX, canvas.pol.xpoints[i], 1);
				assertEquals(canvas.orgY - 8 * Math.sin(Math.PI * t / 10) * canvas.escalaY, canvas.pol.ypoints[i], 1);
			}
			BufferedImage imagen = new BufferedImage(500, 400, BufferedImage.TYPE_INT_RGB);
			canvas.update(imagen.getGraphics());
			// Vertex 50 is t = 5 on the curve, drawn red.
			assertEquals(Color.red.getRGB(), imagen.getRGB(canvas.pol.xpoints[50], canvas.pol.ypoints[50]));
		});
	}

	@Test
	public void arrastrarElBloqueMueveT() throws Throwable {
		abrir("500", "400");
		enEventos(() -> {
			nuevo();
			arrastrar(pixelBloque(), pixelBloque() + 40);
		});
		// A 40-pixel drag moves t from 5 by 40/escalaX, within one pixel of tolerance.
		assertEquals(5 + 40 / canvas.escalaX, canvas.x, 1 / canvas.escalaX);
		double antes = canvas.x;
		// Pressing three block widths left of the block does not grab it, so t stays put.
		enEventos(() -> arrastrar(pixelBloque() - 3 * canvas.cAncho, pixelBloque() + 60));
		assertEquals(antes, canvas.x, 0);
		// Dragging past t = 10 clamps t to 10.
		enEventos(() -> arrastrar(pixelBloque(), canvas.orgX + (int) (12 * canvas.escalaX)));
		assertEquals(10, canvas.x, 0);
		// Dragging left of the origin clamps t to 0.
		enEventos(() -> arrastrar(pixelBloque(), 0));
		assertEquals(0, canvas.x, 0);
		enEventos(() -> arrastrar(pixelBloque(), pixelBloque() + 40));
		assertEquals(40 / canvas.escalaX, canvas.x, 1 / canvas.escalaX);
	}

	//Los vértices de la curva aumentada siguen funcion desde tMin, con el eje x desde xMin
	void ventanaAumentada(double tMin, double xMin) {
		canvas.update(new BufferedImage(500, 400, BufferedImage.TYPE_INT_RGB).getGraphics());
		assertTrue(canvas.pol.npoints >= 10);
		for (int k = 0; k < canvas.pol.npoints; k++) {
			// Assumes zoom 100: vertices step 0.01 in t and one escalaX in pixels, and heights
			// scale by escalaY·100 above xMin.
			double t = tMin + k / 100.0;
			assertEquals(canvas.orgX + k * canvas.escalaX, canvas.pol.xpoints[k], 1);
			assertEquals(canvas.orgY - (canvas.funcion(t) - xMin) * canvas.escalaY * 100, canvas.pol.ypoints[k], 1);
		}
	}

	@Test
	public void aumentoMuestraLaVentanaAlrededorDelPunto() throws Throwable {
		abrir("500", "400");
		enEventos(() -> {
			nuevo();
			// x is set directly with no event, so the zoomed window follows from it on the next
			// paint.
			canvas.x = 5.01;
			aumento(2);
			assertEquals(100, canvas.zoom);
			// Near t = 5.01 the window starts at t 4.95 with axis value 4.95; at 5.09 it starts at
			// t 5.05 with 4.75.
			ventanaAumentada(4.95, 4.95);
			canvas.x = 5.09;
			ventanaAumentada(5.05, 4.75);
			aumento(0);
			assertEquals(1, canvas.zoom);
			// Back at zoom 1 the curve again runs to t = 10.
			assertEquals(canvas.orgX + 10 * canvas.escalaX, canvas.pol.xpoints[canvas.pol.npoints - 1], 1);
		});
	}

	@Test
	public void conAumentoElBloqueNoSeArrastra() throws Throwable {
		abrir("500", "400");
		enEventos(() -> {
			nuevo();
			// A second Nuevo still leaves t at 5.
			nuevo();
			aumento(1);
			// At zoom 10 this drag leaves t unchanged; only at zoom 1 does the same drag move it
			// by −60/escalaX.
			arrastrar(pixelBloque(), pixelBloque() - 60);
		});
		assertEquals(5, canvas.x, 0);
		enEventos(() -> {
			aumento(0);
			arrastrar(pixelBloque(), pixelBloque() - 60);
		});
		assertEquals(5 - 60 / canvas.escalaX, canvas.x, 1 / canvas.escalaX);
	}
}
