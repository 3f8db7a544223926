/*
 * Starts a GWT/SmartGWT client module. It first loads the application properties and only then
 * calls run(), and it supplies the access, menu, module-holder and page-template pieces that the
 * OblabexEntryPoint base class asks for through its overrides. When the base class passes a record
 * to accionesIntermedias, user values are copied into the shared AppPropertiesHolder and a modal
 * grid asks the user to pick a point of sale. The chosen row's fields are stored as properties
 * before continuar() is called. The "id_mod" property decides both the grid filter and which
 * banner the template shows.
 */
package net.oblabex.cartera.client;

import com.google.gwt.core.client.EntryPoint;
import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.data.DataSource;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.SelectionStyle;
import com.smartgwt.client.types.VerticalAlignment;
import com.smartgwt.client.util.SC;
import com.smartgwt.client.widgets.Canvas;
import com.smartgwt.client.widgets.IButton;
import com.smartgwt.client.widgets.Img;
import com.smartgwt.client.widgets.Label;
import com.smartgwt.client.widgets.Window;
import com.smartgwt.client.widgets.events.ClickEvent;
import com.smartgwt.client.widgets.events.ClickHandler;
import com.smartgwt.client.widgets.grid.ListGrid;
import com.smartgwt.client.widgets.layout.HLayout;
import com.smartgwt.client.widgets.layout.VLayout;

import net.oblabex.cartera.client.ds.UsuarioPuntoVentaDS;
import net.oblabex.client.util.Estado;
import net.oblabex.client.util.entryPoints.OblabexEntryPoint;
import net.oblabex.client.util.menu.MenuDSInterfaz;
import net.oblabex.client.util.module.InterfazModuleHolder;
import net.oblabex.client.util.plantillas.InterfazPlantillas;
import net.oblabex.client.util.plantillas.PlantillaTab;
import net.oblabex.client.util.tools.AppPropertiesHolder;
import net.oblabex.client.util.tools.interfaces.GruposHolder;
import net.oblabex.client.util.tools.interfaces.IaccionesPostCargaPropiedades;

public class Cartera extends OblabexEntryPoint implements EntryPoint {

	/**
	 * Modal picker built in accionesIntermedias; the Seleccionar handler destroys it once a row is
	 * chosen.
	 */
	private Window winModal;
	/**
	 * Held as a field so the anonymous click handler can read the current selection.
	 */
	private ListGrid grid;
	
	/**
	 * This is the entry point method.
	 */

	public void onModuleLoad() {
		//SE CARGAN LAS PROPIEDADES DE LA APLICACION Y LUEGO SE ARRANCA
		AppPropertiesHolder.getInstance().cargarPropiedadesAplicacion(new IaccionesPostCargaPropiedades(){
			// Called only after the properties have loaded, so run() and what follows can rely on
			// values such as id_mod and username.
			public void continuar() {
				run();
			}
		});
	}    
	
	private void cargarURLs() {
		
	}
	
	@Override
	protected DataSource getAccesDataSource() {
		// Paired with getAccesAttributeName: the access value is the acceso field of UsuarioDS.
		return UsuarioDS.getInstance();
	}
	
	@Override
	protected String getAccesAttributeName() {
		return UsuarioDS.Fields.acceso.toString();
	}
	
	@Override
	protected DataSource getMenuRootDS() {
		return MenuRootDS.getInstance();
	}
	
	@Override
	protected MenuDSInterfaz getMenuDS() {
		return MenuDS.getInstance();
	}

	
	@Override
	protected InterfazModuleHolder getInterfazModuleHolder() {
		// Returns a new holder on every call rather than a cached one.
		ModuleHolderCartera mHolder = new ModuleHolderCartera();
		return mHolder;
	}

	@Override
	protected void accionesIntermedias(Record record) {
		
		// Stores the record's id_mae_ter under the key id_username in the ADICIONALES group.
		AppPropertiesHolder.getInstance().putProperty("id_username", record.getAttribute("id_mae_ter"), GruposHolder.ADICIONALES.toString());
	
		// Reads the existing ip_address and puts it back with the ADICIONALES group, so the value
		// also becomes part of that group.
		String ip_address = AppPropertiesHolder.getInstance().getProperty("ip_address");
		AppPropertiesHolder.getInstance().putProperty("ip_address", ip_address, GruposHolder.ADICIONALES.toString());
		
		//seleccione el Punto de Venta
				winModal = new Window();
				winModal.setWidth(650);
				winModal.setHeight(300);
				winModal.setTitle("Seleccione un Punto de Venta");
				winModal.setShowMinimizeButton(false);
				// With no close or minimize button, the Seleccionar button in the handler below is
				// the only way the window is dismissed.
				winModal.setShowCloseButton(false);
				winModal.setIsModal(true);
				winModal.setShowModalMask(true);
				winModal.centerInPage();
		
				grid = new ListGrid();
				grid.setDataSource(UsuarioPuntoVentaDS.getInstance());
				Criteria criteria = new Criteria();
				// Rows are always filtered by the logged-in username; the es_pos filter is added
				// below.
				criteria.addCriteria("username",AppPropertiesHolder.getInstance().getProperty("username"));
				// If id_mod is absent, no grid is shown and only a warning appears; since
				// continuar() is called only from the click handler, startup does not go on from
				// here.
				if(AppPropertiesHolder.getInstance().getProperty("id_mod") != null){
					// id_mod is parsed as a Double, so "11" and "11.0" both match 11. Values 11
					// and 19 list non-POS points (es_pos FALSE). Any other value, e.g. "5", lists
					// POS points and sets anexoHelp to "pos_". A non-numeric id_mod makes
					// Double.valueOf throw NumberFormatException.
					if(Double.valueOf(AppPropertiesHolder.getInstance().getProperty("id_mod")) != 11 && Double.valueOf(AppPropertiesHolder.getInstance().getProperty("id_mod")) != 19){
						AppPropertiesHolder.getInstance().putProperty("anexoHelp", "pos_");
						criteria.addCriteria("es_pos", Estado.TRUE.getEstado());
					}else{
						criteria.addCriteria("es_pos", Estado.FALSE.getEstado());
					}
					// fetchData is asynchronous; the rows arrive after the window may already be
					// showing.
					grid.fetchData(criteria);
					grid.setFields(
							UsuarioPuntoVentaDS.getInstance().getFieldsLabel());
					grid.setSelectionType(SelectionStyle.SINGLE);
		
					IButton ok = new IButton("Seleccionar");
					ok.setIcon("./icon/ok.png");
					HLayout layout = new HLayout();
					layout.setAlign(Alignment.CENTER);
					VLayout modalcontainer = new VLayout();
					modalcontainer.setAlign(VerticalAlignment.BOTTOM);
					// Empty canvas at 10% height pushes the grid down from the window's top edge.
					Canvas espacio = new Canvas();
					espacio.setHeight("10%");
					modalcontainer.addMember(espacio);
					modalcontainer.addMember(grid);
					modalcontainer.addMember(layout);
					winModal.addItem(modalcontainer);
					layout.addMember(ok);
					ok.addClickHandler(new ClickHandler() {		
						public void onClick(ClickEvent event) {

							// With nothing selected, a message is shown and the window stays open,
							// so the user must pick a row to proceed.
							if(grid.getSelectedRecord()!=null){
								String puntoVenta = grid.getSelectedRecord().getAttribute(UsuarioPuntoVentaDS.Fields.id_punto_venta.toString());
								String nombrePuntoVenta = grid.getSelectedRecord().getAttribute(UsuarioPuntoVentaDS.Fields.nombre_pv.toString());
								String enviarEmail=grid.getSelectedRecord().getAttribute(UsuarioPuntoVentaDS.Fields.enviar_email.toString());
								String aplicaCuenta=grid.getSelectedRecord().getAttribute(UsuarioPuntoVentaDS.Fields.aplica_cuenta.toString());
								String aplica_inventario=grid.getSelectedRecord().getAttribute(UsuarioPuntoVentaDS.Fields.aplica_inventario.toString());
								String id_cen_op=grid.getSelectedRecord().getAttribute(UsuarioPuntoVentaDS.Fields.id_cen_op.toString());
								String id_mae_ter=grid.getSelectedRecord().getAttribute(UsuarioPuntoVentaDS.Fields.id_mae_ter.toString());
								String id_tipo_almacenamiento=grid.getSelectedRecord().getAttribute(UsuarioPuntoVentaDS.Fields.id_tipo_almacenamiento.toString());
								String id_espacio=grid.getSelectedRecord().getAttribute(UsuarioPuntoVentaDS.Fields.id_espacio.toString());
								
								// Some values go into the ADICIONALES group (three-argument
								// putProperty) and others use the two-argument form; each
								// setKeyTituloAlterno call links the field key to a second name
								// for the same value.
								AppPropertiesHolder.getInstance().putProperty(UsuarioPuntoVentaDS.Fields.aplica_inventario.toString(), aplica_inventario, GruposHolder.ADICIONALES.toString());
								AppPropertiesHolder.getInstance().setKeyTituloAlterno(UsuarioPuntoVentaDS.Fields.aplica_inventario.toString(),"aplica_inventario");
								AppPropertiesHolder.getInstance().putProperty(UsuarioPuntoVentaDS.Fields.id_cen_op.toString(), id_cen_op);
								AppPropertiesHolder.getInstance().setKeyTituloAlterno(UsuarioPuntoVentaDS.Fields.id_cen_op.toString(),"id_cen_op");
								AppPropertiesHolder.getInstance().putProperty(UsuarioPuntoVentaDS.Fields.id_mae_ter.toString(), id_mae_ter);
								AppPropertiesHolder.getInstance().setKeyTituloAlterno(UsuarioPuntoVentaDS.Fields.id_mae_ter.toString(),"id_mae_ter");
								
								AppPropertiesHolder.getInstance().putProperty(UsuarioPuntoVentaDS.Fields.id_tipo_almacenamiento.toString(), id_tipo_almacenamiento);
								AppPropertiesHolder.getInstance().setKeyTituloAlterno(
										UsuarioPuntoVentaDS.Fields.id_tipo_almacenamiento.toString(), "id_tipo_almacenamiento");
								AppPropertiesHolder.getInstance().putProperty(UsuarioPuntoVentaDS.Fields.id_espacio.toString(), id_espacio);
								AppPropertiesHolder.getInstance().setKeyTituloAlterno(
										UsuarioPuntoVentaDS.Fields.id_espacio.toString(), "id_espacio");
								
								
								// The point-of-sale id and name are stored here; getPlantilla
								// later shows the value under nombre_pv as "Punto de Venta".
								AppPropertiesHolder.getInstance().putProperty(UsuarioPuntoVentaDS.Fields.id_punto_venta.toString(), puntoVenta, GruposHolder.ADICIONALES.toString());
								AppPropertiesHolder.getInstance().setKeyTituloAlterno(
										UsuarioPuntoVentaDS.Fields.id_punto_venta.toString(), "punto_venta_log");
								AppPropertiesHolder.getInstance().putProperty(UsuarioPuntoVentaDS.Fields.nombre_pv.toString(), nombrePuntoVenta, GruposHolder.ADICIONALES.toString());
								AppPropertiesHolder.getInstance().setKeyTituloAlterno(
										UsuarioPuntoVentaDS.Fields.nombre_pv.toString(), "NomPuntoVenta");
								AppPropertiesHolder.getInstance().putProperty(UsuarioPuntoVentaDS.Fields.enviar_email.toString(), enviarEmail, GruposHolder.ADICIONALES.toString());
								AppPropertiesHolder.getInstance().setKeyTituloAlterno(UsuarioPuntoVentaDS.Fields.enviar_email.toString(),"EnviarEmail");
								AppPropertiesHolder.getInstance().putProperty(UsuarioPuntoVentaDS.Fields.aplica_cuenta.toString(), aplicaCuenta, GruposHolder.ADICIONALES.toString());
								AppPropertiesHolder.getInstance().setKeyTituloAlterno(UsuarioPuntoVentaDS.Fields.aplica_cuenta.toString(),"AplicaCuenta");

								// id_tipo_factura is stored without a group and without an
								// alternate key.
								String id_tipo_factura=grid.getSelectedRecord().getAttribute(UsuarioPuntoVentaDS.Fields.id_tipo_factura.toString());
								AppPropertiesHolder.getInstance().putProperty(UsuarioPuntoVentaDS.Fields.id_tipo_factura.toString(), id_tipo_factura);
								
								
								
								//- config de bloqueo de deudas -
								String aplica_bloqueo = grid.getSelectedRecord().getAttribute(UsuarioPuntoVentaDS.Fields.aplica_bloqueo.toString());
								// The two blocking flags are copied as-is from the row, without a
								// group or an alternate key.
								AppPropertiesHolder.getInstance().putProperty(UsuarioPuntoVentaDS.Fields.aplica_bloqueo.toString(), aplica_bloqueo);
								String aplica_bloqueo_nc = grid.getSelectedRecord().getAttribute(UsuarioPuntoVentaDS.Fields.aplica_bloqueo_nc.toString());
								AppPropertiesHolder.getInstance().putProperty(UsuarioPuntoVentaDS.Fields.aplica_bloqueo_nc.toString(), aplica_bloqueo_nc);
								
								
								// The window is destroyed before continuar(), so the modal mask is
								// gone before the next stage builds its screens.
								winModal.destroy();
								continuar();
							}else{							
								SC.say("Seleccione un Punto de Venta.");
							}
						}
					});
					// Shown only in the branch where id_mod was present and the grid was
					// configured.
					winModal.show();
				}else{
					SC.warn("MODULO SIN IDENTIFICAR");
				}
	}
	

	@Override
	protected InterfazPlantillas getPlantilla() {
		// If id_mod is missing, the banner stays an empty Img with no source.
		Img banner=new Img();
		Img banner2=new Img("LogoEmpresa.png");
		banner2.setWidth(233);
		banner2.setHeight(70);
		if(AppPropertiesHolder.getInstance().getProperty("id_mod")!=null){
			// Banner by module: 11 gives cartera.png, 19 gives intereses.png, both 233x70 with
			// margin 5; any other id gives pos.png, 400 wide with margin 10.
			if(Double.valueOf(AppPropertiesHolder.getInstance().getProperty("id_mod"))==11){
				banner=new Img("cartera.png");
				banner.setWidth(233);
				banner.setHeight(70);
				banner.setMargin(5);
			}else if(Double.valueOf(AppPropertiesHolder.getInstance().getProperty("id_mod"))==19){
				banner=new Img("intereses.png");
				banner.setWidth(233);
				banner.setHeight(70);
				banner.setMargin(5);
			}else{
				banner=new Img("pos.png");
				banner.setWidth(400);
				banner.setHeight(70);
				banner.setMargin(10);
			}
		}

		Img tpiePagina=new Img("buttons/favicon.ico");
		tpiePagina.setWidth(16);
		tpiePagina.setHeight(16);
		Label lpie = new Label();
		lpie.setWidth(300);
		lpie.setContents(" Northwind Apps \u00a9 2024 ");
		// Clicking the footer text opens an external page in a new browser window.
		lpie.addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent event) {
				com.google.gwt.user.client.Window.open("http://www.vendor.example/",	"", "");
			}
		});
		HLayout pie = new HLayout();
		pie.addMember(tpiePagina);
		pie.addMember(lpie);
		IButton fechaProcesoInfo=FechaProceso.getInstance().getComponent();
		InterfazPlantillas entrada = new PlantillaTab();
		// Defaults of "0" mean "keep". A property that is absent or set to "0" keeps the header;
		// any other value, e.g. "1", leaves out both the title banner and the logo.
		String remove_header = "0";
		String remove_footer = "0";
		if(AppPropertiesHolder.getInstance().getPropiedadAplicacion("remove_header")!=null){
			remove_header = AppPropertiesHolder.getInstance().getPropiedadAplicacion("remove_header").getValue();
			if(remove_header.equals("0")){
				entrada.setImagenTitulo(banner);
				entrada.setLogo(banner2);
			}
		}else{
			entrada.setImagenTitulo(banner);
			entrada.setLogo(banner2);
		}	
		// Same rule for the footer: it is added only when remove_footer is absent or "0".
		if(AppPropertiesHolder.getInstance().getPropiedadAplicacion("remove_footer")!=null){
			remove_footer=AppPropertiesHolder.getInstance().getPropiedadAplicacion("remove_footer").getValue();	
			if(remove_footer.equals("0")){
				entrada.setFootComponent(pie);
			}
		}else{
			entrada.setFootComponent(pie);
		}		
		
		// The process-date button is added no matter how the header and footer settings are set.
		entrada.addAuxiliarInfo(fechaProcesoInfo);
		// Central info shows the nombre_pv property under the label "Punto de Venta"; the
		// Seleccionar handler is what stores that value.
		entrada.addCentralInfo(AppPropertiesHolder.getInstance().getComponent("Punto de Venta",UsuarioPuntoVentaDS.Fields.nombre_pv.toString()));
		return entrada;
	}
}
