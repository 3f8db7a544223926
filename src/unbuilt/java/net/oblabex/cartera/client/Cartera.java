/*
 * Entry point that loads the application properties, then hands over to the base class run,
 * supplying the data sources, module holder and page template it asks for. When the base class
 * calls accionesIntermedias with a record, user data is stored in AppPropertiesHolder and a modal
 * list of the user's sales points opens, filtered by POS or non-POS module. Choosing one copies
 * its attributes into AppPropertiesHolder and calls continuar. getPlantilla builds the page frame
 * from the same properties: the banner depends on id_mod, and the FechaProceso button and the
 * selected sales point name are added as info components.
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

/**
 * Punto de entrada al sistema.
 * 
 * <p>
 * Entre sus principales funciones se encuentra:
 * </p>
 * <ul>
 * <li>Indica el DS y el campo con los que se determina el acceso del
 * usuario.</li>
 * <li>Muestra los PV's a los cuales tiene permitido acceso el usuario y le
 * permite seleccionar el PV con el cual desea trabajar.</li>
 * </ul>
 */
@SuppressWarnings("javadoc")
public class Cartera extends OblabexEntryPoint implements EntryPoint {

	/**
	 * Kept as a field so the button handler can destroy it after a choice.
	 */
	private Window winModal;

	/**
	 * Holds the current user's sales points; the click handler reads the selected row from it.
	 */
	private ListGrid grid;

	/**
	 * Punto para poder cargar propiedades
	 */
	@Override
	public void onModuleLoad() {
		// Properties load asynchronously; run is only called from this callback, so code reached
		// from it can read them.
		AppPropertiesHolder.getInstance().cargarPropiedadesAplicacion(
				new IaccionesPostCargaPropiedades() {
					@Override
					public void continuar() {
						run();
					}
				});
	}

	/**
	 * DS de Usuarios
	 */
	@Override
	protected DataSource getAccesDataSource() {
		return UsuarioDS.getInstance();
	}

	/**
	 * Campo dentro de {@link UsuarioDS} que permite determinar el acceso del
	 * usuario.
	 */
	@Override
	protected String getAccesAttributeName() {
		return UsuarioDS.Fields.acceso.toString();
	}

	/**
	 * DS para obtener la raiz del árbol del menu.
	 * 
	 * @return {@link MenuRootDS#getInstance()}
	 */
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
		// Each call builds a new holder.
		final ModuleHolderCartera mHolder = new ModuleHolderCartera();

		return mHolder;
	}

	@SuppressWarnings("unused")
	@Override
	protected void accionesIntermedias(final Record record) {

		// The id_mae_ter of the record passed in is stored under the key id_username in the
		// ADICIONALES group.
		AppPropertiesHolder
				.getInstance()
				.putProperty(
						"id_username",
						record.getAttribute("id_mae_ter"),
						GruposHolder.ADICIONALES.toString());
		// ip_address is read and written back under the same key, now in the ADICIONALES group.
		final String ip_address = AppPropertiesHolder.getInstance()
				.getProperty("ip_address");

		AppPropertiesHolder.getInstance().putProperty("ip_address", ip_address,
				GruposHolder.ADICIONALES.toString());

		winModal = new Window();

		winModal.setWidth(650);

		winModal.setHeight(300);

		winModal.setTitle("Seleccione un Punto de Venta");

		winModal.setShowMinimizeButton(false);

		// With no close or minimize button and a modal mask, the only way out of the window is
		// choosing a sales point and pressing Seleccionar.
		winModal.setShowCloseButton(false);

		winModal.setIsModal(true);

		winModal.setShowModalMask(true);

		winModal.centerInPage();

		grid = new ListGrid();

		grid.setDataSource(UsuarioPuntoVentaDS.getInstance());

		final Criteria criteria = new Criteria();

		// Only sales points linked to the user name stored in the properties are listed.
		criteria.addCriteria("username",
				AppPropertiesHolder.getInstance().getProperty("username"));

		// Without id_mod no window is built, only a warning is shown, and continuar is never
		// called from here. id_mod is parsed with Double.valueOf, so 11 and 11.0 are treated
		// alike, and a non-numeric value throws NumberFormatException.
		if (AppPropertiesHolder.getInstance().getProperty("id_mod") != null) {
			// Los modulos 11 y 19 no trabajan con puntos de venta POS
			if (Double.valueOf(
					AppPropertiesHolder.getInstance().getProperty("id_mod"))
					.doubleValue() != 11.0
					&& Double.valueOf(
							AppPropertiesHolder.getInstance().getProperty(
									"id_mod")).doubleValue() != 19.0) {
				// anexoHelp is set only on the POS path; modules 11 and 19 leave it unchanged.
				AppPropertiesHolder.getInstance().putProperty("anexoHelp",
						"pos_");
				// Estado.TRUE and Estado.FALSE supply the es_pos filter value, so POS modules see
				// only POS points and modules 11 and 19 only the others.
				criteria.addCriteria("es_pos", Estado.TRUE.getEstado());
			} else {
				criteria.addCriteria("es_pos", Estado.FALSE.getEstado());
			}
			// The fetch is asynchronous; rows appear once the response arrives, possibly after the
			// window is already visible.
			grid.fetchData(criteria);
			grid.setFields(UsuarioPuntoVentaDS.getInstance().getFieldsLabel());
			// Single selection makes getSelectedRecord return the one chosen row.
			grid.setSelectionType(SelectionStyle.SINGLE);

			final IButton ok = new IButton("Seleccionar");
			ok.setIcon("./icon/ok.png");
			final HLayout layout = new HLayout();

			layout.setAlign(Alignment.CENTER);

			final VLayout modalcontainer = new VLayout();
			modalcontainer.setAlign(VerticalAlignment.BOTTOM);
			final Canvas espacio = new Canvas();
			espacio.setHeight("10%");
			// Stacked top to bottom: a 10% spacer, the grid, then the centered button row.
			modalcontainer.addMember(espacio);
			modalcontainer.addMember(grid);
			modalcontainer.addMember(layout);
			winModal.addItem(modalcontainer);
			layout.addMember(ok);
			ok.addClickHandler(new ClickHandler() {
				@SuppressWarnings("deprecation")
				@Override
				public void onClick(final ClickEvent event) {
					// With nothing selected only a message is shown and the window stays open.
					if (grid.getSelectedRecord() != null) {
						// These reads all finish before any property is stored; each attribute
						// must be present, since toString is called on the value.
						final String puntoVenta = grid
								.getSelectedRecord()
								.getAttribute(
										UsuarioPuntoVentaDS.Fields.id_punto_venta
												.toString()).toString();
						final String nombrePuntoVenta = grid
								.getSelectedRecord()
								.getAttribute(
										UsuarioPuntoVentaDS.Fields.nombre_pv
												.toString()).toString();
						final String enviarEmail = grid
								.getSelectedRecord()
								.getAttribute(
										UsuarioPuntoVentaDS.Fields.enviar_email
												.toString()).toString();
						final String aplicaCuenta = grid
								.getSelectedRecord()
								.getAttribute(
										UsuarioPuntoVentaDS.Fields.aplica_cuenta
												.toString()).toString();
						final String aplica_inventario = grid
								.getSelectedRecord()
								.getAttribute(
										UsuarioPuntoVentaDS.Fields.aplica_inventario
												.toString()).toString();
						final String id_cen_op = grid
								.getSelectedRecord()
								.getAttribute(
										UsuarioPuntoVentaDS.Fields.id_cen_op
												.toString()).toString();
						final String id_mae_ter = grid
								.getSelectedRecord()
								.getAttribute(
										UsuarioPuntoVentaDS.Fields.id_mae_ter
												.toString()).toString();
						final String id_tipo_almacenamiento = grid
								.getSelectedRecord()
								.getAttribute(
										UsuarioPuntoVentaDS.Fields.id_tipo_almacenamiento
												.toString()).toString();
						final String id_espacio = grid
								.getSelectedRecord()
								.getAttribute(
										UsuarioPuntoVentaDS.Fields.id_espacio
												.toString()).toString();

						// aplica_inventario, id_punto_venta, nombre_pv, enviar_email and
						// aplica_cuenta go into the ADICIONALES group; id_cen_op, id_mae_ter,
						// id_tipo_almacenamiento and id_espacio use the form without a group. Each
						// is paired with a setKeyTituloAlterno name.
						AppPropertiesHolder
								.getInstance()
								.putProperty(
										UsuarioPuntoVentaDS.Fields.aplica_inventario
												.toString(),
										aplica_inventario,
										GruposHolder.ADICIONALES.toString());
						AppPropertiesHolder
								.getInstance()
								.setKeyTituloAlterno(
										UsuarioPuntoVentaDS.Fields.aplica_inventario
												.toString(),
										"aplica_inventario");

						AppPropertiesHolder
								.getInstance()
								.putProperty(
										UsuarioPuntoVentaDS.Fields.id_cen_op
												.toString(), id_cen_op);
						AppPropertiesHolder
								.getInstance()
								.setKeyTituloAlterno(
										UsuarioPuntoVentaDS.Fields.id_cen_op
												.toString(), "id_cen_op");

						// Stored under the sales point's own id_mae_ter key, separate from the
						// id_username value set from the incoming record.
						AppPropertiesHolder
								.getInstance()
								.putProperty(
										UsuarioPuntoVentaDS.Fields.id_mae_ter
												.toString(), id_mae_ter);
						AppPropertiesHolder
								.getInstance()
								.setKeyTituloAlterno(
										UsuarioPuntoVentaDS.Fields.id_mae_ter
												.toString(), "id_mae_ter");

						AppPropertiesHolder
								.getInstance()
								.putProperty(
										UsuarioPuntoVentaDS.Fields.id_tipo_almacenamiento
												.toString(),
										id_tipo_almacenamiento);
						AppPropertiesHolder
								.getInstance()
								.setKeyTituloAlterno(
										UsuarioPuntoVentaDS.Fields.id_tipo_almacenamiento
												.toString(),
										"id_tipo_almacenamiento");

						AppPropertiesHolder
								.getInstance()
								.putProperty(
										UsuarioPuntoVentaDS.Fields.id_espacio
												.toString(), id_espacio);
						AppPropertiesHolder
								.getInstance()
								.setKeyTituloAlterno(
										UsuarioPuntoVentaDS.Fields.id_espacio
												.toString(), "id_espacio");

						AppPropertiesHolder
								.getInstance()
								.putProperty(
										UsuarioPuntoVentaDS.Fields.id_punto_venta
												.toString(), puntoVenta,
										GruposHolder.ADICIONALES.toString());
						AppPropertiesHolder
								.getInstance()
								.setKeyTituloAlterno(
										UsuarioPuntoVentaDS.Fields.id_punto_venta
												.toString(), "punto_venta_log");

						AppPropertiesHolder
								.getInstance()
								.putProperty(
										UsuarioPuntoVentaDS.Fields.nombre_pv
												.toString(), nombrePuntoVenta,
										GruposHolder.ADICIONALES.toString());
						AppPropertiesHolder
								.getInstance()
								.setKeyTituloAlterno(
										UsuarioPuntoVentaDS.Fields.nombre_pv
												.toString(), "NomPuntoVenta");

						AppPropertiesHolder.getInstance().putProperty(
								UsuarioPuntoVentaDS.Fields.enviar_email
										.toString(), enviarEmail,
								GruposHolder.ADICIONALES.toString());
						AppPropertiesHolder
								.getInstance()
								.setKeyTituloAlterno(
										UsuarioPuntoVentaDS.Fields.enviar_email
												.toString(), "EnviarEmail");

						AppPropertiesHolder
								.getInstance()
								.putProperty(
										UsuarioPuntoVentaDS.Fields.aplica_cuenta
												.toString(), aplicaCuenta,
										GruposHolder.ADICIONALES.toString());
						AppPropertiesHolder
								.getInstance()
								.setKeyTituloAlterno(
										UsuarioPuntoVentaDS.Fields.aplica_cuenta
												.toString(), "AplicaCuenta");

						// id_tipo_factura and aplica_bloqueo are read after the others and stored
						// without a group or an alternate title.
						final String id_tipo_factura = grid
								.getSelectedRecord()
								.getAttribute(
										UsuarioPuntoVentaDS.Fields.id_tipo_factura
												.toString()).toString();
						AppPropertiesHolder
								.getInstance()
								.putProperty(
										UsuarioPuntoVentaDS.Fields.id_tipo_factura
												.toString(), id_tipo_factura);

						final String aplica_bloqueo = grid
								.getSelectedRecord()
								.getAttribute(
										UsuarioPuntoVentaDS.Fields.aplica_bloqueo
												.toString()).toString();
						AppPropertiesHolder
								.getInstance()
								.putProperty(
										UsuarioPuntoVentaDS.Fields.aplica_bloqueo
												.toString(), aplica_bloqueo);

						// Destroying the modal window first removes its mask, so the page below is
						// usable again before continuar proceeds.
						winModal.destroy();
						continuar();
					} else {
						SC.say("Seleccione un Punto de Venta.");
					}

				}
			});

			winModal.show();
		} else {
			SC.warn("MODULO SIN IDENTIFICAR");
		}

	}

	/**
	 * Actualmente no realiza ninguna acción.
	 */
	@SuppressWarnings("unused")
	private void cargarURLs() {
	}

	/**
	 * Plantilla de la aplicacion
	 * 
	 * @return plantilla con banner, logo, pie de pagina, fecha de proceso y
	 *         punto de venta.
	 */
	@Override
	protected InterfazPlantillas getPlantilla() {

		// Stays an image with no source when id_mod is absent.
		Img banner = new Img();
		/* Logo de la empresa */
		final Img banner2 = new Img("LogoEmpresa.png");
		banner2.setWidth(233);
		banner2.setHeight(70);
		if (AppPropertiesHolder.getInstance().getProperty("id_mod") != null) {
			// id_mod is compared as a number, so 11 and 11.0 both select cartera.png; values other
			// than 11 and 19 get the wider pos.png with a 10 pixel margin.
			if (Double.valueOf(
					AppPropertiesHolder.getInstance().getProperty("id_mod"))
					.doubleValue() == 11.0) {
				banner = new Img("cartera.png");
				banner.setWidth(233);
				banner.setHeight(70);
				banner.setMargin(5);
			} else if (Double.valueOf(
					AppPropertiesHolder.getInstance().getProperty("id_mod"))
					.doubleValue() == 19.0) {
				banner = new Img("intereses.png");
				banner.setWidth(233);
				banner.setHeight(70);
				banner.setMargin(5);
			} else {
				banner = new Img("pos.png");
				banner.setWidth(400);
				banner.setHeight(70);
				banner.setMargin(10);
			}
		}
		// Footer: a 16 by 16 icon beside a label that opens an external page when clicked.
		final Img tpiePagina = new Img("buttons/favicon.ico");

		tpiePagina.setWidth(16);
		tpiePagina.setHeight(16);
		final Label lpie = new Label();
		lpie.setWidth(300);
		lpie.setContents(" Empresa Ejemplo S.A. \u00a9 2014 ");
		lpie.addClickHandler(new ClickHandler() {
			@Override
			public void onClick(final ClickEvent event) {
				com.google.gwt.user.client.Window.open("http://www.empresa-ejemplo.example/", "", "");
			}
		});
		final HLayout pie = new HLayout();
		pie.addMember(tpiePagina);
		pie.addMember(lpie);

		// Calling getInstance here creates FechaProceso if needed, which starts the fetch and the
		// one-minute refresh; that same button instance is placed in the template.
		final IButton fechaProcesoInfo = FechaProceso.getInstance()
				.getComponent();
		final InterfazPlantillas entrada = new PlantillaTab();

		entrada.setFootComponent(pie);
		entrada.setImagenTitulo(banner);
		entrada.setLogo(banner2);
		entrada.addAuxiliarInfo(fechaProcesoInfo);
		// Built from the property nombre_pv with the caption Punto de Venta; that is the value the
		// Seleccionar handler stores.
		entrada.addCentralInfo(AppPropertiesHolder
				.getInstance()
				.getComponent(
						"Punto de Venta",
						UsuarioPuntoVentaDS.Fields.nombre_pv
								.toString()));
		return entrada;

	}

}
