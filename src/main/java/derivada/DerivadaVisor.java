package derivada;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;

/**
 * Stands in for the applet host (a browser's Java plug-in or appletviewer), which no current
 * JDK ships: it does the part of a page holding
 * &lt;applet code="derivada.DerivadaApplet" width=W height=H&gt; and no more.
 * Uso: java derivada.DerivadaVisor ancho alto
 */
public class DerivadaVisor {

	public static void main(String[] args) {
		final Frame ventana = new Frame("DerivadaApplet");
		final DerivadaApplet applet = new DerivadaApplet();
		final String ancho = args.length > 0 ? args[0] : null;
		final String alto = args.length > 1 ? args[1] : null;
		applet.setStub(new AppletStub() {
			public boolean isActive() { return true; }
			public URL getDocumentBase() { return null; }
			public URL getCodeBase() { return null; }
			public AppletContext getAppletContext() { return null; }
			public String getParameter(String nombre) {
				if (nombre.equals("WIDTH")) return ancho;
				if (nombre.equals("HEIGHT")) return alto;
				return null;
			}
			//La ventana toma el tamaño del applet, como la caja de la página
			public void appletResize(int w, int h) {
				applet.setPreferredSize(new Dimension(w, h));
				ventana.pack();
			}
		});
		ventana.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				System.exit(0);
			}
		});
		ventana.add(applet);
		applet.init();
		applet.start();
		ventana.setVisible(true);
	}
}
