package derivada;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

public class MiCanvas extends Canvas 
          implements MouseListener, MouseMotionListener  {
	int wAncho, wAlto, cAlto, cAncho, orgY, orgX;
	double escalaY, escalaX;
	int zoom=1, indice=0;
	Polygon pol=new Polygon();
	/**
	 * Current t of the draggable block, kept within 0..10 after each release.
	 */
	double x=5;
	Rectangle rectBloque = new Rectangle();
	boolean bArrastrar=false;
	int xBloque;
	Image imag; //buffer para evitar parpadeo
	Graphics gBuffer;
	Dimension dim;
	
	public MiCanvas() { 
		addMouseListener(this);
		addMouseMotionListener(this);
		setBackground(Color.white); }

//Método que prepara una nueva curva sin aumento
	void setNuevo(int indice){
		this.indice=indice;
		zoom=1;
		// setZoom removes these listeners above zoom 1; adding them again restores dragging.
		// Removing them first keeps a single copy after every Nuevo.
		removeMouseListener(this);
		removeMouseMotionListener(this);
		addMouseListener(this);
		addMouseMotionListener(this);
		// Uses the scales from the last origenEscalas call; before the first paint they are all
		// zero.
		xBloque=orgX+(int)(escalaX*x);
		rectBloque.setBounds(xBloque-cAncho/2,orgY-cAncho/2,cAncho,cAncho);
		bArrastrar=false;
		curva();
		repaint();		
	}

	void setZoom(int z){
		zoom=z;
		if (zoom==1) {
			setNuevo(indice);
			return;
		}
		removeMouseListener(this);
		removeMouseMotionListener(this);
		repaint();
	}
	
//Calcula los valores dependientes de las dimensiones del Canvas
	void origenEscalas(Graphics g) {
		wAncho=getSize().width;
		wAlto=getSize().height;
		cAlto = g.getFontMetrics().getHeight();
		cAncho = g.getFontMetrics().stringWidth("0");
		// Ten units span the height left after one text line and three character widths. With
		// height 300, cAlto 15 and cAncho 7, that gives 26.4 px per unit.
		escalaY = (wAlto-cAlto-3*cAncho)/10.0;
		orgX=6*cAncho;
		orgY=wAlto-cAlto-cAncho;
		// Same for the width, after a 6-character left margin and a 2-character right one: width
		// 400 gives (400-42-14)/10 = 34.4.
		escalaX=(wAncho-orgX-2*cAncho)/10.0;
		xBloque=orgX+(int)(escalaX*x);
		rectBloque.setBounds(xBloque-cAncho/2,orgY-cAncho/2,cAncho,cAncho);
		// A curve already drawn is recomputed with the new scales.
		if (pol.npoints>0) curva();
	}

//Calcula la función
	double funcion(double x) {
		double y=0;
		switch(indice) {
		   case 0: y=x*x*x/6 - 7*x*x/3 + 17*x/2;
			       break;
		   case 1: y=x/3+5;
			       break;
		   case 2: y=8*Math.sin(x*Math.PI/10);
			       break;
		}
		return y;
	}

//Forma el Polygon con los puntos de la curva
	void curva(){
		pol.npoints=0;
		int x1, y1=0;
		// Summing 0.1 leaves the last x just under 10, so about 101 points reach the right edge.
		for (double x=0;x<10;x+=0.1) {
			x1=orgX+(int)(x*escalaX);
			y1=orgY-(int)(funcion(x)*escalaY);
			pol.addPoint(x1,y1);
		}
	}

// Método que crea el gráfico de la función
	void grafica(Graphics g) {
// Dibuja ejes y sus nombres
		g.setColor(Color.black);
		g.drawLine(orgX, orgY, wAncho, orgY);
		g.drawString("t",wAncho-2*cAncho,orgY-2);
		g.drawLine(orgX,0,orgX,orgY);
		g.drawString("x",orgX+cAncho,cAlto);
		// Se dibuja el eje vertical
		int y1,x1;
		for(int i=0; i<=10;i++) {
			y1= orgY - (int)(i*escalaY);
			g.drawLine(orgX,y1,orgX-cAncho,y1);
			String texto= String.valueOf(i);
			g.drawString(texto, orgX - cAncho - g.getFontMetrics().stringWidth(texto),
			                  y1 + cAlto/2 );
		}
	// Se dibuja el eje horizontal
		for(int i=0; i<=10;i++) {
			x1= orgX + (int)(i*escalaX);
			g.drawLine(x1, orgY, x1, orgY + cAncho);
			String texto= String.valueOf(i);
			g.drawString(texto, x1 - g.getFontMetrics().stringWidth(texto)/2,
			                    orgY + cAncho + cAlto );
		}
//dibuja las líneas de cuadrícula
		g.setColor(Color.lightGray);
		x1=orgX+ (int)(10*escalaX);
		for(int i=1; i<=10;i++) {
			y1= orgY - (int)(i*escalaY);
			g.drawLine(orgX, y1, x1, y1);
		}
		y1=orgY-(int)(10*escalaY);
		for(int i=1; i<=10;i++) {
			x1= orgX+(int)(i*escalaX);
			g.drawLine(x1, y1, x1, orgY);
		}
		g.setColor(Color.blue);
		x1= orgX + (int)(x*escalaX);
		y1= orgY - (int)(funcion(x)*escalaY);
		int y2=y1;
		// Dashed guide from the point down or up to the t axis. The do-while draws at least one
		// dash even when the point lies on the axis.
		if (y1<orgY) {
		  do {
			g.drawLine(x1, y2, x1, y2+cAncho/2);
			y2 += cAncho;
		   } while (y2<orgY);
	   } else
		  do {
			g.drawLine(x1, y2, x1, y2-cAncho/2);
			y2 -= cAncho;
		  } while (y2>orgY);
		int x2=x1;
		do {
			g.drawLine(x2, y1, x2-cAncho/2, y1);
			x2 -= cAncho;
		} while(x2>orgX);
		String texto = String.valueOf(Math.round(x*1000)/1000.0);
		g.drawString(texto, x1+cAncho/2+2,  orgY-2);
		texto = String.valueOf(Math.round(funcion(x)*1000)/1000.0);
		g.drawString(texto, orgX+2,  y1-2);
		// Dibuja el bloque de arrastre
		g.fillRect(x1-cAncho/2, orgY-cAncho/2, cAncho, cAncho);

// Se dibuja la función
		g.setColor(Color.red);
		g.drawPolyline(pol.xpoints, pol.ypoints, pol.npoints);
	}

	void graficaZoom(Graphics g) {
		// The window covers ten zoomed units starting at a multiple of 10, and shifts by 5 when
		// the point lies within 2.5 units of an edge. With x=5.01 and zoom 100, 501 is 1 above
		// 500, so minX becomes 495 and the labels run 4.95 to 5.05.
		int minX=( (int)(x*zoom/10))*10, minY=( (int)(funcion(x)*zoom/10))*10;
		if (x*zoom-minX<2.5) minX-=5;
		if (minX+10-x*zoom<2.5) minX+=5;
		if (funcion(x)*zoom-minY<2.5) minY-=5;
		if (minY+10-funcion(x)*zoom<2.5) minY+=5;
		g.setColor(Color.black);
		g.drawLine(orgX, orgY, wAncho, orgY);
		g.drawString("t",wAncho-2*cAncho,orgY-2);
		g.drawLine(orgX,0,orgX,orgY);
		g.drawString("x",orgX+cAncho,cAlto);
		// Se dibuja el eje vertical
		int y1,x1;
		for(int i=minY; i<=minY+10;i++) {
			y1= orgY - (int)((i-minY)*escalaY);
			g.drawLine(orgX,y1,orgX-cAncho,y1);
			// Tick i stands for i/zoom in real units.
			String texto= String.valueOf(i/(double)zoom);
			g.drawString(texto, orgX - cAncho - g.getFontMetrics().stringWidth(texto),
			                  y1 + cAlto/2 );
		}
	// Se dibuja el eje horizontal
		for(int i=minX; i<=minX+10;i++) {
			x1= orgX + (int)((i-minX)*escalaX);
			g.drawLine(x1, orgY, x1, orgY + cAncho);
			String texto= String.valueOf(i/(double)zoom);
			g.drawString(texto, x1 - g.getFontMetrics().stringWidth(texto)/2,
			                    orgY + cAncho + cAlto );
		}
//dibuja las líneas de cuadrícula
		g.setColor(Color.lightGray);
		x1=orgX+ (int)(10*escalaX);
		for(int i=1; i<=10;i++) {
			y1= orgY - (int)(i*escalaY);
			g.drawLine(orgX, y1, x1, y1);
		}
		y1=orgY-(int)(10*escalaY);
		for(int i=1; i<=10;i++) {
			x1= orgX+(int)(i*escalaX);
			g.drawLine(x1, y1, x1, orgY);
		}
		pol.npoints=0;
		// One sample per grid line, eleven in all; the half step past the right edge keeps the
		// summing error from dropping the last one.
		for (double t=minX/(double)zoom;t<(minX+10.5)/(double)zoom;t+=1.0/zoom) {
			x1=orgX+(int)((t-minX/(double)zoom)*escalaX*zoom);
			y1=orgY-(int)((funcion(t)-minY/(double)zoom)*escalaY*zoom);
			pol.addPoint(x1,y1);
		}
		x1=orgX+(int)((x-minX/(double)zoom)*escalaX*zoom);
		y1=orgY-(int)((funcion(x)-minY/(double)zoom)*escalaY*zoom);
		g.setColor(Color.red);
		g.fillOval(x1-2, y1-2, 4, 4);	
		g.drawPolyline(pol.xpoints, pol.ypoints, pol.npoints);
	}

	public void paint(Graphics g) {
		origenEscalas(g);
		update(g);
	}

	public void update(Graphics g) {
	  Dimension d = getSize();
	  // ¿necesito crear un nuevo buffer ?...
	  if (gBuffer==null || d.width!=dim.width || d.height!=dim.height) {
	  	dim=d;
	  	imag = createImage(d.width,d.height);
	  	gBuffer = imag.getGraphics();
	  }
	  gBuffer.setColor(getBackground());
	  gBuffer.fillRect(0,0,d.width,d.height);
	  if (zoom==1) grafica(gBuffer);
	  else graficaZoom(gBuffer);
	  // "volcamos" el "Buffer" en la pantalla
	  g.drawImage(imag, 0, 0, null);
	}


	public void mousePressed(MouseEvent ev){
		if (rectBloque.contains(ev.getX(),ev.getY())) {
			xBloque=ev.getX();
			bArrastrar=true;
		}
	}

	public void mouseReleased(MouseEvent ev){
		if (bArrastrar) {
			bArrastrar=false;
			// Shifts the block by the mouse movement since the last event; xBloque keeps that
			// previous x.
			rectBloque.x += ev.getX()-xBloque;
			x=(-orgX + rectBloque.x + cAncho/2)/escalaX;
			// Clamps to the axis range and snaps the block to its end.
			if (x<0) {
				x=0;
				rectBloque.x=orgX-cAncho/2;
			}
			if (x>10) {
				x=10;
				rectBloque.x=orgX+(int)(10*escalaX)-cAncho/2;
			}		
		}
		xBloque=ev.getX();
		repaint();
	}

	public void mouseDragged(MouseEvent ev) {
		int x1=orgX-cAncho/2;
		int x2=orgX+(int)(10*escalaX)-cAncho/2;
		// Once the block's centre leaves the axis range, drags stop moving it until release
		// clamps it back.
		if (bArrastrar && rectBloque.x>=x1 && rectBloque.x<=x2) {
			rectBloque.x += ev.getX()-xBloque;
			x=(-orgX + rectBloque.x + cAncho/2)/escalaX;
		}
		xBloque=ev.getX();
		repaint();
	}

	public void mouseEntered(MouseEvent ev){}

	public void mouseClicked(MouseEvent ev){}

	public void mouseExited(MouseEvent ev){}

	public void mouseMoved(MouseEvent ev){}
}
