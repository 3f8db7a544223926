/*
 * Builds the page: a header row (title images, central info, auxiliary info), a body row with the
 * menu beside a tab set, and an optional footer. The setters only fill these layouts; dibujar
 * assembles header, body and footer into the page and draws it, so a footer set after dibujar is
 * not shown. Each abrirTransaccion call adds a closable tab and selects it.
 */
package net.oblabex.client.util.plantillas;

import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.VerticalAlignment;
import com.smartgwt.client.widgets.Canvas;
import com.smartgwt.client.widgets.Img;
import com.smartgwt.client.widgets.layout.HLayout;
import com.smartgwt.client.widgets.layout.VLayout;
import com.smartgwt.client.widgets.tab.Tab;
import com.smartgwt.client.widgets.tab.TabSet;

/** Plantilla que abre cada transacción en una pestaña, con el menú a la izquierda */
public class PlantillaTab implements InterfazPlantillas {

	private final VLayout pagina = new VLayout();
	private final HLayout encabezado = new HLayout();
	private final HLayout titulo = new HLayout();
	private final HLayout infoCentral = new HLayout();
	private final HLayout infoAuxiliar = new HLayout();
	private final HLayout cuerpo = new HLayout();
	private final TabSet pestanas = new TabSet();
	private Canvas pie;

	public PlantillaTab(){
		pagina.setWidth100();
		pagina.setHeight100();
		encabezado.setHeight(80);
		encabezado.setWidth100();
		encabezado.setMembersMargin(10);
		infoCentral.setWidth("*");
		infoCentral.setAlign(Alignment.CENTER);
		infoCentral.setDefaultLayoutAlign(VerticalAlignment.CENTER);
		infoAuxiliar.setAutoWidth();
		infoAuxiliar.setDefaultLayoutAlign(VerticalAlignment.CENTER);
		titulo.setAutoWidth();
		encabezado.addMember(titulo);
		encabezado.addMember(infoCentral);
		encabezado.addMember(infoAuxiliar);
		// The "*" sizes let the tab set take the width left beside the 260 px menu, and the body
		// take the height left under the 80 px header.
		pestanas.setWidth("*");
		pestanas.setHeight100();
		cuerpo.setHeight("*");
		cuerpo.setWidth100();
		cuerpo.setMembersMargin(5);
	}

	public void setImagenTitulo(Img imagen){
		titulo.addMember(imagen);
	}

	public void setLogo(Img logo){
		// Index 0 puts the logo before any title image, whatever the call order.
		titulo.addMember(logo, 0);
	}

	public void setFootComponent(Canvas pie){
		this.pie = pie;
	}

	public void addAuxiliarInfo(Canvas info){
		infoAuxiliar.addMember(info);
	}

	public void addCentralInfo(Canvas info){
		infoCentral.addMember(info);
	}

	public void setMenu(Canvas menu){
		menu.setWidth(260);
		menu.setShowResizeBar(true);
		// Index 0 keeps the menu left of the tab set, which dibujar adds later.
		cuerpo.addMember(menu, 0);
	}

	public void abrirTransaccion(String nombre, Canvas transaccion){
		Tab tab = new Tab(nombre);
		tab.setCanClose(true);
		tab.setPane(transaccion);
		// Each call adds a new tab, even if one with the same name is already open.
		pestanas.addTab(tab);
		pestanas.selectTab(tab);
	}

	public void dibujar(){
		cuerpo.addMember(pestanas);
		pagina.addMember(encabezado);
		pagina.addMember(cuerpo);
		if(pie != null){
			pie.setHeight(20);
			pagina.addMember(pie);
		}
		pagina.draw();
	}
}
