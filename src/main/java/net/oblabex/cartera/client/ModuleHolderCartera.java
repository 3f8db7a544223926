/*
 * Turns a command string into a newly built Smart GWT Canvas screen, or null when no screen should
 * open. getCommandAttributeName supplies the fixed attribute name "comando".
 * getTransactionByCommand reads two blocking flags from AppPropertiesHolder, then passes the
 * command through two consecutive if/else-if chains that ignore letter case. Each matching branch
 * builds one screen. It either stores a generic editor such as CeBasic directly, or creates a
 * builder class and keeps the result of its getComponent call. Blocked commands, unknown commands
 * and any exception thrown during the lookup all leave the result null, which is what the caller
 * receives.
 */
package net.oblabex.cartera.client;

import com.smartgwt.client.util.SC;
import com.smartgwt.client.widgets.Canvas;

import net.oblabex.cartera.client.ds.parametricas.AreaDS;
import net.oblabex.cartera.client.ds.parametricas.CajaDS;
import net.oblabex.cartera.client.ds.parametricas.ClasificacionTributariaDS;
import net.oblabex.cartera.client.ds.parametricas.CompaniaDS;
import net.oblabex.cartera.client.ds.parametricas.ConCreditoDS;
import net.oblabex.cartera.client.ds.parametricas.EdadesDS;
import net.oblabex.cartera.client.ds.parametricas.EjecutivoCuentaDS;
import net.oblabex.cartera.client.ds.parametricas.FormulaDS;
import net.oblabex.cartera.client.ds.parametricas.InformeFirmaDS;
import net.oblabex.cartera.client.ds.parametricas.ParamCarteraDS;
import net.oblabex.cartera.client.ds.parametricas.ProductoDS;
import net.oblabex.cartera.client.ds.parametricas.PuntoVentaDS;
import net.oblabex.cartera.client.ds.parametricas.TasaInteresDS;
import net.oblabex.cartera.client.ds.parametricas.TasaUsuraDS;
import net.oblabex.cartera.client.ds.parametricas.TipMonDS;
import net.oblabex.cartera.client.ds.parametricas.TipoCalculoDS;
import net.oblabex.cartera.client.ds.parametricas.TipoCreditoDS;
import net.oblabex.cartera.client.ds.parametricas.TipoDebitoDS;
import net.oblabex.cartera.client.ds.parametricas.TipoNovedadDS;
import net.oblabex.cartera.client.ds.parametricas.UnidadMedidaDS;
import net.oblabex.cartera.client.ds.query.GrupoGiDS;
import net.oblabex.cartera.client.ds.transaccion.RegeneradorSaldosDS;
import net.oblabex.cartera.client.mod.parametricas.DescuentoProductosTR;
import net.oblabex.cartera.client.mod.parametricas.DestinatarioContratoTR;
import net.oblabex.cartera.client.mod.parametricas.EntidadesContratoTR;
import net.oblabex.cartera.client.mod.parametricas.FormaPagoTR;
import net.oblabex.cartera.client.mod.parametricas.IpcTR;
import net.oblabex.cartera.client.mod.parametricas.SupervisorContratoTR;
import net.oblabex.cartera.client.mod.parametricas.TasaInteresBancoTR;
import net.oblabex.cartera.client.mod.parametricas.TipoAlertaContratoTR;
import net.oblabex.cartera.client.mod.parametricas.TipoContratoTR;
import net.oblabex.cartera.client.mod.parametricas.TipoNovedadContratoTR;
import net.oblabex.cartera.client.mod.parametricas.TipoRecursoTR;
import net.oblabex.cartera.client.mod.parametricas.ValorIpcTR;
import net.oblabex.cartera.client.mod.report.ConsultaCorreoElectronicoTR;
import net.oblabex.cartera.client.mod.report.ImpCircularizacionCartera;
import net.oblabex.cartera.client.mod.report.InfReclasificacionSaldosContabilidadTR;
import net.oblabex.cartera.client.mod.report.InformeCesionCarteraTR;
import net.oblabex.cartera.client.mod.report.InformeCesionCreditoTR;
import net.oblabex.cartera.client.mod.report.InformeCesionDebitoTR;
import net.oblabex.cartera.client.mod.report.InformeCesionExcedentesTR;
import net.oblabex.cartera.client.mod.report.InformeFacturacionTR;
import net.oblabex.cartera.client.mod.report.InformeGeneralWebseviceTR;
import net.oblabex.cartera.client.mod.report.InformePagosWebPinesTR;
import net.oblabex.cartera.client.mod.report.InformePinesRechazadosTR;
import net.oblabex.cartera.client.mod.report.InformeSaldosExcedentesTR;
import net.oblabex.cartera.client.mod.report.ReBoletinDeudoresMorososTR;
import net.oblabex.cartera.client.mod.report.ReCancelacionDeudoresMorososTR;
import net.oblabex.cartera.client.mod.report.ReConsoVentasMensTR;
import net.oblabex.cartera.client.mod.report.ReConsultaAprobacionCaja;
import net.oblabex.cartera.client.mod.report.ReConsultaCredito;
import net.oblabex.cartera.client.mod.report.ReConsultaDebitos;
import net.oblabex.cartera.client.mod.report.ReConsultaLog;
import net.oblabex.cartera.client.mod.report.ReConsultaLogEsp;
import net.oblabex.cartera.client.mod.report.ReConsultaNotaCreditos;
import net.oblabex.cartera.client.mod.report.ReConsultaNotaDebitos;
import net.oblabex.cartera.client.mod.report.ReConsultaNovedades;
import net.oblabex.cartera.client.mod.report.ReConsultaNovedadesFecha;
import net.oblabex.cartera.client.mod.report.ReEstadoCuentaPorClienteTR;
import net.oblabex.cartera.client.mod.report.ReEstadoGeneralCliente;
import net.oblabex.cartera.client.mod.report.ReEstadoGeneralTituloMinero;
import net.oblabex.cartera.client.mod.report.ReImpCredito;
import net.oblabex.cartera.client.mod.report.ReImpDebito;
import net.oblabex.cartera.client.mod.report.ReImpFactura;
import net.oblabex.cartera.client.mod.report.ReInfFacClienteConsoTR;
import net.oblabex.cartera.client.mod.report.ReInfVentasConsolidadoPorCliTR;
import net.oblabex.cartera.client.mod.report.ReInformeCarteraClasificada;
import net.oblabex.cartera.client.mod.report.ReInformeEdades2;
import net.oblabex.cartera.client.mod.report.ReInformeEdadesConsol;
import net.oblabex.cartera.client.mod.report.ReInformeEdadesResumido;
import net.oblabex.cartera.client.mod.report.ReInformeEstadoTituloMinero;
import net.oblabex.cartera.client.mod.report.ReInformeRegistroCircularizacion;
import net.oblabex.cartera.client.mod.report.ReInformeUsoExcedentes;
import net.oblabex.cartera.client.mod.report.ReNotasCredConsolidadoTR;
import net.oblabex.cartera.client.mod.report.ReResumenAnulacionVentasTR;
import net.oblabex.cartera.client.mod.report.ReResumenConsoVentasTR;
import net.oblabex.cartera.client.mod.report.ReVentasPorProdConsolidadoTR;
import net.oblabex.cartera.client.mod.report.ReVentasPorProducto;
import net.oblabex.cartera.client.mod.report.contrato.InformeEdadesCuantiasContratoTR;
import net.oblabex.cartera.client.mod.report.contrato.InformeGestionCarteraContratoTR;
import net.oblabex.cartera.client.mod.report.contrato.InformeLiquidacionCarteraContratoTR;
import net.oblabex.cartera.client.mod.report.contrato.InformeNovedadContratoTR;
import net.oblabex.cartera.client.mod.report.contrato.InformeRegistroContratoTR;
import net.oblabex.cartera.client.mod.report.parametricas.ReConsultaArea;
import net.oblabex.cartera.client.mod.report.parametricas.ReConsultaCaja;
import net.oblabex.cartera.client.mod.report.parametricas.ReConsultaClasifTributaria;
import net.oblabex.cartera.client.mod.report.parametricas.ReConsultaCompania;
import net.oblabex.cartera.client.mod.report.parametricas.ReConsultaConCredito;
import net.oblabex.cartera.client.mod.report.parametricas.ReConsultaEdades;
import net.oblabex.cartera.client.mod.report.parametricas.ReConsultaEjecutivoCuenta;
import net.oblabex.cartera.client.mod.report.parametricas.ReConsultaFormaPago;
import net.oblabex.cartera.client.mod.report.parametricas.ReConsultaGrupo;
import net.oblabex.cartera.client.mod.report.parametricas.ReConsultaProductoTR;
import net.oblabex.cartera.client.mod.report.parametricas.ReConsultaPuntoVenta;
import net.oblabex.cartera.client.mod.report.parametricas.ReConsultaTRM;
import net.oblabex.cartera.client.mod.report.parametricas.ReConsultaTipoCredito;
import net.oblabex.cartera.client.mod.report.parametricas.ReConsultaTipoDebito;
import net.oblabex.cartera.client.mod.report.parametricas.ReConsultaTipoMoneda;
import net.oblabex.cartera.client.mod.report.parametricas.ReConsultaTipoNovedad;
import net.oblabex.cartera.client.mod.report.parametricas.ReConsultaUnidadMedida;
import net.oblabex.cartera.client.mod.report.parametricas.ReConsultaUsuarioPuntoVenta;
import net.oblabex.cartera.client.mod.report.parametricas.RePuntoVentaPOS;
import net.oblabex.cartera.client.mod.transaction.ActivarExcedenteSGCTR;
import net.oblabex.cartera.client.mod.transaction.ActualizarFechaTR;
import net.oblabex.cartera.client.mod.transaction.CalculadoraInteresesTR;
import net.oblabex.cartera.client.mod.transaction.CambioEstadoCajaTR;
import net.oblabex.cartera.client.mod.transaction.CeCredito;
import net.oblabex.cartera.client.mod.transaction.CeCreditoAnulacion;
import net.oblabex.cartera.client.mod.transaction.CeDebito;
import net.oblabex.cartera.client.mod.transaction.CeDebitoAnulacion;
import net.oblabex.cartera.client.mod.transaction.CesionCarteraTR;
import net.oblabex.cartera.client.mod.transaction.CesionCreditoTR;
import net.oblabex.cartera.client.mod.transaction.CesionDebitoTR;
import net.oblabex.cartera.client.mod.transaction.CesionExcedenteTR;
import net.oblabex.cartera.client.mod.transaction.DebitoProdInteresesTR;
import net.oblabex.cartera.client.mod.transaction.EstadoCajaImpresion;
import net.oblabex.cartera.client.mod.transaction.NovedadReclasifSaldosContabilidadTR;
import net.oblabex.cartera.client.mod.transaction.ReclasificacionElaboradoTR;
import net.oblabex.cartera.client.mod.transaction.ReclasificacionTituloMineroTR;
import net.oblabex.cartera.client.mod.transaction.TrmEditor;
import net.oblabex.cartera.client.mod.transaction.calc_indexacion.CalcularIndexacionTR;
import net.oblabex.cartera.client.mod.transaction.calc_intereses.CalcularInteresTR;
import net.oblabex.cartera.client.mod.transaction.circularizacion.GeneracionAutomaticaDebitosInteresesTR;
import net.oblabex.cartera.client.mod.transaction.circularizacion.RegistroCircularizacionCarteraTR;
import net.oblabex.cartera.client.mod.transaction.circularizacion.RegistroCircularizacionTitularTR;
import net.oblabex.cartera.client.mod.transaction.contrato.AlertaContratoTR;
import net.oblabex.cartera.client.mod.transaction.contrato.ModificacionSupervisorTR;
import net.oblabex.cartera.client.mod.transaction.contrato.NovedadContratoTR;
import net.oblabex.cartera.client.mod.transaction.contrato.NovedadDesembolsoTR;
import net.oblabex.cartera.client.mod.transaction.contrato.NovedadReintegroTR;
import net.oblabex.cartera.client.mod.transaction.contrato.NovedadRendFinanTR;
import net.oblabex.cartera.client.mod.transaction.contrato.RegistroContratoTR;
import net.oblabex.cartera.client.mod.transaction.crearTercero.CeConsultarTerceroTR;
import net.oblabex.cartera.client.mod.transaction.crearTercero.CeTerceroNuevoTR;
import net.oblabex.cartera.client.mod.transaction.factura.CeAnularFacturaTR;
import net.oblabex.cartera.client.mod.transaction.factura.ReImpresionFacturaPinesTR;
import net.oblabex.cartera.client.mod.transaction.factura.ReImpresionFacturaTR;
import net.oblabex.cartera.client.mod.transaction.factura.SeleccionCajaTR;
import net.oblabex.cartera.client.mod.transaction.importarfacturas.ImportarCreditoTR;
import net.oblabex.cartera.client.mod.transaction.importarfacturas.ImportarDebitoTR;
import net.oblabex.cartera.client.mod.transaction.importarfacturas.ImportarFacturasTR;
import net.oblabex.cartera.client.mod.transaction.novedades.NovedadDevolExcedenteTR;
import net.oblabex.cartera.client.mod.transaction.novedades.RegistroNovedadesTR;
import net.oblabex.cartera.client.mod.transaction.usupuntoventa.UsuarioPuntoVentaTR;
import net.oblabex.client.util.module.InterfazModuleHolder;
import net.oblabex.client.util.tools.AppPropertiesHolder;
import net.oblabex.client.util.transactions.CeBasic;
import net.oblabex.client.util.transactions.CeBasicTR;
import net.oblabex.client.util.transactions.CompoundSaldos;

/**
 * Has no fields, so one instance can serve any number of lookups and no call affects another. Each
 * lookup constructs fresh objects rather than reusing a screen built by an earlier call.
 */
public class ModuleHolderCartera implements InterfazModuleHolder {

	/**
	 * Always returns the constant "comando", whatever the configuration. Nothing here depends on
	 * instance state.
	 */
	public String getCommandAttributeName() {
		return "comando";
	}

	/**
	 * Matching uses equalsIgnoreCase, so "CA_AREA" and "ca_area" open the same screen. There is no
	 * cache: two calls with the same command return two distinct objects, and every constructor
	 * involved runs again on each call.
	 */
	public Canvas getTransactionByCommand(final String commandValue) {

		// Stays null unless a branch assigns it. Commands that match no branch, and commands
		// refused by a blocking flag, return this null unchanged.
		Object o = null;

		// Both the property reads and all screen construction run inside this try. Any exception
		// thrown by a constructor, getInstance or getComponent is therefore swallowed and becomes
		// a null result. A null commandValue ends the same way, through the NullPointerException
		// raised by the first equalsIgnoreCase call.
		try {

			// Both flags are read on every call, before dispatch, even for commands that never
			// look at them. aplica_bloqueo guards the five CeDebito commands, the two
			// CeDebitoAnulacion commands and ca_reclasif_elaborado.
			String aplica_bloqueo = AppPropertiesHolder.getInstance().getProperty("aplica_bloqueo");
			// Kept apart from aplica_bloqueo so the credit commands ca_creditos and ca_cre_anu can
			// be blocked or allowed on their own. For example, with aplica_bloqueo "true" and
			// aplica_bloqueo_nc "false", ca_fac_gen is refused while ca_creditos still opens.
			String aplica_bloqueo_nc = AppPropertiesHolder.getInstance().getProperty("aplica_bloqueo_nc");

			// First of two independent chains. None of its six command strings appears in the
			// second chain, and the second chain has no final else. A screen built here therefore
			// reaches the return untouched. Adding a catch-all else to the second chain, or
			// reusing one of these strings there, would overwrite it.
			if (commandValue.equalsIgnoreCase("ca_regsal")) {
				// Stored as-is rather than through getComponent, so CompoundSaldos must itself be
				// a Canvas. Otherwise the cast at the return fails, and because that cast is
				// outside the try, the ClassCastException reaches the caller.
				o = new CompoundSaldos(RegeneradorSaldosDS.getInstance());
			} else if (commandValue.equalsIgnoreCase("ca_conlog")) {
				// Branches of this form create a helper object only to call getComponent on it.
				// This class keeps only the returned value and holds no reference to the helper
				// afterwards.
				o = new ReConsultaLog().getComponent();
				
			} else if (commandValue.equalsIgnoreCase("ca_conlog_esp")) {
				o = new ReConsultaLogEsp().getComponent();
			} else if (commandValue.equalsIgnoreCase("tercero_ligero")) {
				// tercero_ligero and consulta_tercero, like several later commands, have no ca_
				// prefix. Apart from letter case, the string must arrive exactly as written here
				// to be matched.
				o = new CeTerceroNuevoTR().getComponent();
			} else if (commandValue.equalsIgnoreCase("consulta_tercero")) {
				o = new CeConsultarTerceroTR().getComponent();
			} else if (commandValue.equalsIgnoreCase("ca_param_cartera")) {
				// CeBasicTR receives the data source plus three boolean options and yields its
				// screen through getComponent. The plain CeBasic branches in the second chain
				// store the editor object itself instead.
				o = new CeBasicTR(ParamCarteraDS.getInstance(), true, false, true).getComponent();
			}

			// Second chain, holding most commands. It runs even after the first chain matched, but
			// finds no match for those six strings and leaves o alone. Its branches are tested in
			// order and stop at the first match, so a command string repeated further down would
			// never be reached.
			if (commandValue.equalsIgnoreCase("ca_asig_firma")) {
				// Each CeBasic branch pairs the generic editor with a data source obtained from
				// getInstance. Because the editor is stored directly, it must be a Canvas to
				// survive the final cast.
				o = new CeBasic(InformeFirmaDS.getInstance());
			} else if (commandValue.equalsIgnoreCase("ca_area")) {
				o = new CeBasic(AreaDS.getInstance());
			} else if (commandValue.equalsIgnoreCase("ca_con_area")) {
				// Most parametric entities come in pairs: ca_X opens the editor and ca_con_X opens
				// the matching query screen. For example, ca_area builds CeBasic over AreaDS,
				// while ca_con_area builds ReConsultaArea.
				o = new ReConsultaArea().getComponent();
			} else if (commandValue.equalsIgnoreCase("ca_cia")) {
				o = new CeBasic(CompaniaDS.getInstance());
			} else if (commandValue.equalsIgnoreCase("ca_con_cia")) {
				o = new ReConsultaCompania().getComponent();
			} else if (commandValue.equalsIgnoreCase("ca_punto_venta")) {
				o = new CeBasic(PuntoVentaDS.getInstance());
			} else if (commandValue.equalsIgnoreCase("ca_con_punto_venta")) {
				o = new ReConsultaPuntoVenta().getComponent();
			} else if (commandValue.equalsIgnoreCase("ca_uni_med")) {
				o = new CeBasic(UnidadMedidaDS.getInstance());
			} else if (commandValue.equalsIgnoreCase("ca_con_uni_med")) {
				o = new ReConsultaUnidadMedida().getComponent();
			} else if (commandValue.equalsIgnoreCase("ca_clasif_tri")) {
				o = new CeBasic(ClasificacionTributariaDS.getInstance());
			} else if (commandValue.equalsIgnoreCase("ca_con_clasif_tri")) {
				o = new ReConsultaClasifTributaria().getComponent();
			} else if (commandValue.equalsIgnoreCase("ca_eje_cue")) {
				o = new CeBasic(EjecutivoCuentaDS.getInstance());
			} else if (commandValue.equalsIgnoreCase("ca_con_eje_cue")) {
				o = new ReConsultaEjecutivoCuenta().getComponent();
			} else if (commandValue.equalsIgnoreCase("ca_producto")) {
				o = new CeBasic(ProductoDS.getInstance());
			} else if (commandValue.equalsIgnoreCase("ca_con_producto")) {
				o = new ReConsultaProductoTR().getComponent();
			} else if (commandValue.equalsIgnoreCase("ca_grupo")) {
				o = new CeBasic(GrupoGiDS.getInstance());
			} else if (commandValue.equalsIgnoreCase("ca_con_grupo")) {
				o = new ReConsultaGrupo().getComponent();
			} else if (commandValue.equalsIgnoreCase("ca_tipo_deb")) {
				o = new CeBasic(TipoDebitoDS.getInstance());
			} else if (commandValue.equalsIgnoreCase("ca_con_tipo_deb")) {
				o = new ReConsultaTipoDebito().getComponent();
			} else if (commandValue.equalsIgnoreCase("ca_tipo_mon")) {
				o = new CeBasic(TipMonDS.getInstance());
			} else if (commandValue.equalsIgnoreCase("ca_con_tipo_mon")) {
				o = new ReConsultaTipoMoneda().getComponent();
			} else if (commandValue.equalsIgnoreCase("ca_trm")) {
				// ca_trm, like ca_form_pago and ca_usu_punto_venta, uses a dedicated builder
				// instead of the generic CeBasic. It keeps the same ca_X and ca_con_X naming pair.
				o = new TrmEditor().getComponent();
			} else if (commandValue.equalsIgnoreCase("ca_con_trm")) {
				o = new ReConsultaTRM().getComponent();
			} else if (commandValue.equalsIgnoreCase("ca_con_cre")) {
				o = new CeBasic(ConCreditoDS.getInstance());
			} else if (commandValue.equalsIgnoreCase("ca_con_con_cre")) {
				o = new ReConsultaConCredito().getComponent();
			} else if (commandValue.equalsIgnoreCase("ca_tipo_cre")) {
				o = new CeBasic(TipoCreditoDS.getInstance());
			} else if (commandValue.equalsIgnoreCase("ca_con_tipo_cre")) {
				o = new ReConsultaTipoCredito().getComponent();
			} else if (commandValue.equalsIgnoreCase("ca_form_pago")) {
				o = new FormaPagoTR().getComponent();
			} else if (commandValue.equalsIgnoreCase("ca_con_form_pago")) {
				o = new ReConsultaFormaPago().getComponent();
			} else if (commandValue.equalsIgnoreCase("ca_tipo_nov")) {
				o = new CeBasic(TipoNovedadDS.getInstance());
			} else if (commandValue.equalsIgnoreCase("ca_con_tipo_nov")) {
				o = new ReConsultaTipoNovedad().getComponent();
			} else if (commandValue.equalsIgnoreCase("ca_edades")) {
				o = new CeBasic(EdadesDS.getInstance());
			} else if (commandValue.equalsIgnoreCase("ca_con_edades")) {
				o = new ReConsultaEdades().getComponent();
			} else if (commandValue.equalsIgnoreCase("ca_usu_punto_venta")) {
				o = new UsuarioPuntoVentaTR().getComponent();
			} else if (commandValue.equalsIgnoreCase("ca_con_usu_punto_venta")) {
				o = new ReConsultaUsuarioPuntoVenta().getComponent();
			} else if (commandValue.equalsIgnoreCase("ca_desc_producto")) {
				o = new DescuentoProductosTR().getComponent();
			} else if (commandValue.equalsIgnoreCase("ca_fac_bip")) {
				// The flag is compared with equalsIgnoreCase("true"), so "true" and "TRUE" block,
				// while any other text, such as "yes" or "1", lets the screen open. When blocked,
				// SC.say shows the notice and o stays null, so the caller still receives null. If
				// the property value itself were null, calling equalsIgnoreCase on it would throw
				// NullPointerException, which the catch turns into a null result.
				if (aplica_bloqueo.equalsIgnoreCase("true")) {
					SC.say("Funcionalidad Bloqueada para el punto de venta.");
				} else {
					// The five CeDebito commands differ only in the three integers passed.
					// ca_fac_bip passes (1, 3, 2), ca_deb_gen (1, 2, 1), ca_deb_mine (0, 2, 1),
					// ca_fac_gen (1, 1, 1) and ca_fac_mine (0, 1, 1). Editing a triple changes
					// what that command opens, and since CeDebito is stored without getComponent
					// it must be a Canvas.
					o = new CeDebito(1, 3, 2);
				}
			} else if (commandValue.equalsIgnoreCase("ca_deb_gen")) {
				if (aplica_bloqueo.equalsIgnoreCase("true")) {
					SC.say("Funcionalidad Bloqueada para el punto de venta.");
				} else {
					o = new CeDebito(1, 2, 1);
				}
			} else if (commandValue.equalsIgnoreCase("ca_deb_mine")) {
				if (aplica_bloqueo.equalsIgnoreCase("true")) {
					SC.say("Funcionalidad Bloqueada para el punto de venta.");
				} else {
					o = new CeDebito(0, 2, 1);
				}
			} else if (commandValue.equalsIgnoreCase("ca_deb_anu")) {
				if (aplica_bloqueo.equalsIgnoreCase("true")) {
					SC.say("Funcionalidad Bloqueada para el punto de venta.");
				} else {
					// CeDebitoAnulacion takes a single integer: 2 for ca_deb_anu and 1 for
					// ca_fac_anu. CeCreditoAnulacion in ca_cre_anu also receives 2. All three
					// objects are stored directly and must be Canvas instances.
					o = new CeDebitoAnulacion(2);
				}
			} else if (commandValue.equalsIgnoreCase("ca_fac_anu")) {
				if (aplica_bloqueo.equalsIgnoreCase("true")) {
					SC.say("Funcionalidad Bloqueada para el punto de venta.");
				} else {
					o = new CeDebitoAnulacion(1);
				}
			} else if (commandValue.equalsIgnoreCase("ca_creditos")) {
				// This branch and ca_cre_anu read aplica_bloqueo_nc instead of aplica_bloqueo.
				// They show the same notice text as the other blocked branches.
				if (aplica_bloqueo_nc.equalsIgnoreCase("true")) {
					SC.say("Funcionalidad Bloqueada para el punto de venta.");
				} else {
					// CeCredito goes through getComponent, whereas CeCreditoAnulacion further down
					// is stored directly.
					o = new CeCredito().getComponent();
				}
			} else if (commandValue.equalsIgnoreCase("ca_fac_gen")) {
				if (aplica_bloqueo.equalsIgnoreCase("true")) {
					SC.say("Funcionalidad Bloqueada para el punto de venta.");
				} else {
					o = new CeDebito(1, 1, 1);
				}
			} else if (commandValue.equalsIgnoreCase("ca_fac_mine")) {
				if (aplica_bloqueo.equalsIgnoreCase("true")) {
					SC.say("Funcionalidad Bloqueada para el punto de venta.");
				} else {
					o = new CeDebito(0, 1, 1);
				}
			} else if (commandValue.equalsIgnoreCase("ca_cre_anu")) {
				if (aplica_bloqueo_nc.equalsIgnoreCase("true")) {
					SC.say("Funcionalidad Bloqueada para el punto de venta.");
				} else {
					o = new CeCreditoAnulacion(2);
				}
			} else if (commandValue.equalsIgnoreCase("ca_con_factura")) {
				// The four invoice and debit queries share ReConsultaDebitos. The TiposDebitos
				// constant chooses CONSULTA_FACTURAS or CONSULTA_DEBITOS, and the boolean is false
				// for the plain command and true for its _anu variant. For example,
				// ca_con_debito_anu passes CONSULTA_DEBITOS and true.
				o = new ReConsultaDebitos(ReConsultaDebitos.TiposDebitos.CONSULTA_FACTURAS, false).getComponent();
			} else if (commandValue.equalsIgnoreCase("ca_con_factura_anu")) {
				o = new ReConsultaDebitos(ReConsultaDebitos.TiposDebitos.CONSULTA_FACTURAS, true).getComponent();
			} else if (commandValue.equalsIgnoreCase("ca_con_debito")) {
				o = new ReConsultaDebitos(ReConsultaDebitos.TiposDebitos.CONSULTA_DEBITOS, false).getComponent();
			} else if (commandValue.equalsIgnoreCase("ca_con_debito_anu")) {
				o = new ReConsultaDebitos(ReConsultaDebitos.TiposDebitos.CONSULTA_DEBITOS, true).getComponent();
			} else if (commandValue.equalsIgnoreCase("ca_inf_nota_deb")) {
				o = new ReConsultaNotaDebitos().getComponent();
			} else if (commandValue.equalsIgnoreCase("ca_con_credito")) {
				o = new ReConsultaCredito().getComponent();
			} else if (commandValue.equalsIgnoreCase("ca_inf_nota_cre")) {
				o = new ReConsultaNotaCreditos().getComponent();
			} else if (commandValue.equalsIgnoreCase("ca_inf_nota_cre_consol")) {
				o = new ReNotasCredConsolidadoTR().getComponent();
			} else if (commandValue.equalsIgnoreCase("ca_imp_debito")) {
				o = new ReImpDebito().getComponent();
			} else if (commandValue.equalsIgnoreCase("ca_imp_factura")) {
				o = new ReImpFactura().getComponent();
			} else if (commandValue.equalsIgnoreCase("ca_imp_credito")) {
				o = new ReImpCredito().getComponent();
			} else if (commandValue.equalsIgnoreCase("ca_inf_edades")) {
				o = new ReInformeEdades2().getComponent();
			} else if (commandValue.equalsIgnoreCase("ca_est_cue_titulo")) {
				o = new ReInformeEstadoTituloMinero().getComponent();
			} else if (commandValue.equalsIgnoreCase("ca_cre_excedentes")) {
				o = new ReInformeUsoExcedentes().getComponent();
			} else if (commandValue.equalsIgnoreCase("ca_novedad")) {
				o = new RegistroNovedadesTR().getComponent();
			} else if (commandValue.equalsIgnoreCase("ca_con_novedad")) {
				o = new ReConsultaNovedades().getComponent(); 
			} else if (commandValue.equalsIgnoreCase("ca_con_novedad_fecha")) {
				o = new ReConsultaNovedadesFecha().getComponent(); 
			} else if (commandValue.equalsIgnoreCase("ca_inf_car_clasif")) {
				o = new ReInformeCarteraClasificada().getComponent(); 
			} else if (commandValue.equalsIgnoreCase("ca_inf_general_titmin")) {
				o = new ReEstadoGeneralTituloMinero().getComponent(); 
			} else if (commandValue.equalsIgnoreCase("ca_inf_general_cliente")) {
				o = new ReEstadoGeneralCliente().getComponent();
			} else if (commandValue.equalsIgnoreCase("ca_bol_deu_mor")) {
				o = new ReBoletinDeudoresMorososTR().getComponent();
			} else if (commandValue.equalsIgnoreCase("ca_inf_edades_consol")) {
				o = new ReInformeEdadesConsol().getComponent();
			} else if (commandValue.equalsIgnoreCase("ca_inf_vent_prod_consol")) {
				o = new ReVentasPorProdConsolidadoTR().getComponent();
			} else if (commandValue.equalsIgnoreCase("ca_can_deu_mor")) {
				o = new ReCancelacionDeudoresMorososTR().getComponent();
			} else if (commandValue.equalsIgnoreCase("ca_est_cue_clie")) {
				o = new ReEstadoCuentaPorClienteTR().getComponent();
			} else if (commandValue.equalsIgnoreCase("ca_res_car_comp")) {
				o = null;
			} else if (commandValue.equalsIgnoreCase("ca_inf_vent_consol_ter")) {
				// pos_inf_vent_consol_ter builds the same ReInfVentasConsolidadoPorCliTR in its
				// own branch further down, so both commands open the same kind of screen. Later
				// shared reports list the ca_ and pos_ names in a single condition instead.
				o = new ReInfVentasConsolidadoPorCliTR().getComponent();
			} else if (commandValue.equalsIgnoreCase("ca_reclasif_tit_min")) {
				o = new ReclasificacionTituloMineroTR().getComponent();
			} else if (commandValue.equalsIgnoreCase("ca_cesion_cartera")) {
				o = new CesionCarteraTR().getComponent();
			} else if (commandValue.equalsIgnoreCase("ca_nov_devol_exced")) {
				o = new NovedadDevolExcedenteTR().getComponent();
			} else if (commandValue.equalsIgnoreCase("ca_inf_edades_resum")) {
				o = new ReInformeEdadesResumido().getComponent();
			} else if (commandValue.equalsIgnoreCase("ca_reclasif_elaborado")) {
				// Apart from the CeDebito and CeDebitoAnulacion commands, this is the only branch
				// that checks aplica_bloqueo. Every other reclassification, cession and report
				// command opens regardless of the flag.
				if (aplica_bloqueo.equalsIgnoreCase("true")) {
					SC.say("Funcionalidad Bloqueada para el punto de venta.");
				} else {
					o = new ReclasificacionElaboradoTR().getComponent();
				}
			} else if (commandValue.equalsIgnoreCase("ca_sal_excedentes")) {
				o = new InformeSaldosExcedentesTR().getComponent();
			} else if (commandValue.equalsIgnoreCase("ca_cesion_excedentes")) {
				o = new CesionExcedenteTR().getComponent();
			} else if (commandValue.equalsIgnoreCase("ca_activar_migra_cre")) {
				o = new ActivarExcedenteSGCTR().getComponent();
			} else if (commandValue.equalsIgnoreCase("ca_cesion_debito")) {
				o = new CesionDebitoTR().getComponent();
			} else if (commandValue.equalsIgnoreCase("ca_cesion_credito")) {
				o = new CesionCreditoTR().getComponent();
			} else if (commandValue.equalsIgnoreCase("ca_import_debito")) {
				o = new ImportarDebitoTR().getComponent();
			} else if (commandValue.equalsIgnoreCase("ca_import_credito")) {
				o = new ImportarCreditoTR().getComponent();
			} else if (commandValue.equalsIgnoreCase("ca_inf_cesion_cartera")) {
				o = new InformeCesionCarteraTR().getComponent();
			} else if (commandValue.equalsIgnoreCase("ca_inf_cesion_excedentes")) {
				o = new InformeCesionExcedentesTR().getComponent();
			} else if (commandValue.equalsIgnoreCase("ca_nov_recla_sald_contab")) {
				o = new NovedadReclasifSaldosContabilidadTR().getComponent();
			} else if (commandValue.equalsIgnoreCase("ca_inf_recla_sald_contab")) {
				o = new InfReclasificacionSaldosContabilidadTR().getComponent();
			} else if (commandValue.equalsIgnoreCase("ca_gen_aut_deb_int")) {
				o = new GeneracionAutomaticaDebitosInteresesTR().getComponent();
			} else if (commandValue.equalsIgnoreCase("debito_prod_intereses")) {
				o = new DebitoProdInteresesTR().getComponent();
			} else if (commandValue.equalsIgnoreCase("ca_inf_cesion_debito")) {
				o = new InformeCesionDebitoTR().getComponent();
			} else if (commandValue.equalsIgnoreCase("ca_inf_cesion_credito")) {
				o = new InformeCesionCreditoTR().getComponent();
			} else if (commandValue.equalsIgnoreCase("ca_imp_cir_cart")) {
				o = new ImpCircularizacionCartera().getComponent();
			} else if (commandValue.equalsIgnoreCase("ca_reg_cir_cart")) {
				o = new RegistroCircularizacionCarteraTR().getComponent();
			} else if (commandValue.equalsIgnoreCase("ca_reg_cir_tit")) {
				o = new RegistroCircularizacionTitularTR().getComponent();
			} else if (commandValue.equalsIgnoreCase("ca_consul_correo")) {
				o = new ConsultaCorreoElectronicoTR().getComponent();
			} else if (commandValue.equalsIgnoreCase("ca_inf_reg_cir")) {
				o = new ReInformeRegistroCircularizacion().getComponent();
			} else if (commandValue.equalsIgnoreCase("inf_pag_web_pin")) {
				o = new InformePagosWebPinesTR().getComponent();
			} else if (commandValue.equalsIgnoreCase("inf_pag_web_wes")) {
				o = new InformeGeneralWebseviceTR().getComponent();
			} else if (commandValue.equalsIgnoreCase("inf_fact")) {
				o = new InformeFacturacionTR().getComponent();
			}else if (commandValue.equalsIgnoreCase("inf_pin_recha")) {
				o = new InformePinesRechazadosTR().getComponent();
			} else if (commandValue.equalsIgnoreCase("pos_caja")) {
				// The pos_ commands share the second chain with the ca_ commands. None of them
				// consults either blocking flag, so point-of-sale screens such as pos_factura and
				// pos_anu_factura open even when aplica_bloqueo is "true".
				o = new CeBasic(CajaDS.getInstance());
			} else if (commandValue.equalsIgnoreCase("pos_aut_caja")) {
				o = new ReConsultaAprobacionCaja().getComponent();
		    } else if (commandValue.equalsIgnoreCase("pos_param_factura")) {
				o = new RePuntoVentaPOS().getComponent();
			} else if (commandValue.equalsIgnoreCase("pos_factura")) {
				o = new SeleccionCajaTR().getComponent();
			} else if (commandValue.equalsIgnoreCase("pos_anu_factura")) {
				o = new CeAnularFacturaTR().getComponent();	
			} else if (commandValue.equalsIgnoreCase("pos_aper_caja")) {
				o = new CambioEstadoCajaTR().getComponent();
			} else if (commandValue.equalsIgnoreCase("pos_con_caja")) {
				o = new ReConsultaCaja().getComponent();
			} else if (commandValue.equalsIgnoreCase("pos_inf_ven_prod")) {
				o = new ReVentasPorProducto().getComponent();
			} else if (commandValue.equalsIgnoreCase("pos_imprimir_factura")) {
				o = new ReImpresionFacturaTR().getComponent();
			} else if (commandValue.equalsIgnoreCase("pos_imprimir_factura_pines")) {
				o = new ReImpresionFacturaPinesTR().getComponent();
			} else if (commandValue.equalsIgnoreCase("ca_imp_est_caja")) {
				o = new EstadoCajaImpresion().getComponent();
			} else if (commandValue.equalsIgnoreCase("pos_imp_facturas")) {
				o = new ImportarFacturasTR().getComponent();
			} else if (commandValue.equalsIgnoreCase("pos_inf_vent_consol_ter")) {
				o = new ReInfVentasConsolidadoPorCliTR().getComponent();
			} else if (commandValue.equalsIgnoreCase("ca_inf_fac_ter_consol") || commandValue.equalsIgnoreCase("pos_inf_fac_ter_consol")) {
				o = new ReInfFacClienteConsoTR().getComponent();
			} else if (commandValue.equalsIgnoreCase("ca_consol_vent_men") || commandValue.equalsIgnoreCase("pos_consol_vent_men")) {
				o = new ReConsoVentasMensTR().getComponent();
			} else if (commandValue.equalsIgnoreCase("ca_res_consol_vent") || commandValue.equalsIgnoreCase("pos_res_consol_vent")) {
				o = new ReResumenConsoVentasTR().getComponent();
			} else if (commandValue.equalsIgnoreCase("ca_res_anul_ventas") || commandValue.equalsIgnoreCase("pos_res_anul_ventas")) {
				o = new ReResumenAnulacionVentasTR().getComponent();
			} else if (commandValue.equalsIgnoreCase("ca_ipc")) {
				o = new IpcTR().getComponent();
			} 
			
			//PARAMETRIZACION CONTRATOS
	         else  if(commandValue.equalsIgnoreCase("ca_tasa_interes")){
	            	// Despite the comment splitting the code, this else-if continues the second
	            	// chain, so it is reached only when every earlier branch failed to match.
	            	// TasaInteresDS, TasaUsuraDS, TipoCalculoDS and FormulaDS all use the directly
	            	// stored CeBasic editor.
	            	o= new CeBasic(TasaInteresDS.getInstance());
	        }else  if(commandValue.equalsIgnoreCase("ca_tasa_usura")){
		        	o= new CeBasic(TasaUsuraDS.getInstance());
		       }   else  if(commandValue.equalsIgnoreCase("ca_tipo_calculo")){
		        	o= new CeBasic(TipoCalculoDS.getInstance());
		       } else if(commandValue.equalsIgnoreCase("ca_formula")){
		        	o= new CeBasic(FormulaDS.getInstance());
		       } 
	     
	       else  if(commandValue.equalsIgnoreCase("ca_calculo_intereses")){
	        	// ca_calculo_intereses opens CalcularInteresTR, while calculadora_intereses,
	        	// without the ca_ prefix, opens the separate CalculadoraInteresesTR. Two similar
	        	// names therefore lead to two different screens.
	        	o= new CalcularInteresTR().getComponent();
	       } else if(commandValue.equalsIgnoreCase("ca_indexacion_multas")){
	        	o= new CalcularIndexacionTR().getComponent(); 
	       }   
	       else if (commandValue.equalsIgnoreCase("ca_actualiza_fecha")){
	        	o=new ActualizarFechaTR().getComponent();
	       }
	       else if(commandValue.equalsIgnoreCase("calculadora_intereses")){
	        	o=new CalculadoraInteresesTR().getComponent();
	       }
	       else if(commandValue.equalsIgnoreCase("caco_tipo_contrato")){
	        	// The caco_ parameter screens each use their own TR builder through getComponent
	        	// rather than CeBasic. They still sit in the same chain and follow the same
	        	// first-match rule.
	        	o=new TipoContratoTR().getComponent();
	       }
	       else if(commandValue.equalsIgnoreCase("caco_tipo_recurso")){
	        	o=new TipoRecursoTR().getComponent();
	       }else if(commandValue.equalsIgnoreCase("caco_tipo_nov_cont")){
	        	o=new TipoNovedadContratoTR().getComponent();
	       }else if(commandValue.equalsIgnoreCase("caco_tipo_alerta_cont")){
	        	o=new TipoAlertaContratoTR().getComponent();
	       }else if(commandValue.equalsIgnoreCase("caco_entidad_cont")){
	        	o=new EntidadesContratoTR().getComponent();
	       }else if(commandValue.equalsIgnoreCase("caco_supervisor_cont")){
	        	o=new SupervisorContratoTR().getComponent();
	       }else if(commandValue.equalsIgnoreCase("caco_destinatario_cont")){
	        	o=new DestinatarioContratoTR().getComponent();
	       }else if(commandValue.equalsIgnoreCase("caco_tasa_intereses_banc")){
	        	o=new TasaInteresBancoTR().getComponent();
	       }else if(commandValue.equalsIgnoreCase("ca_para_ipc")){
	        	o=new ValorIpcTR().getComponent();
	       }     
	       
	       //TRANSACCION CONTRATOS
	       else if(commandValue.equalsIgnoreCase("caco_registro_cont")){
	        	// None of the contract transaction branches checks aplica_bloqueo or
	        	// aplica_bloqueo_nc, so those flags never prevent a contract screen from opening.
	        	o=new RegistroContratoTR().getComponent();
	       }
	       else if(commandValue.equalsIgnoreCase("caco_alerta_contrato")){
	        	o=new AlertaContratoTR().getComponent();
	       }
	       else if(commandValue.equalsIgnoreCase("caco_modif_supervisor")){
	        	o=new ModificacionSupervisorTR().getComponent();
	       }
	       else if(commandValue.equalsIgnoreCase("caco_novedad_desembolso")){
	        	o=new NovedadDesembolsoTR().getComponent();
	       }else if(commandValue.equalsIgnoreCase("caco_novedad_rend_finan")){
	        	o=new NovedadRendFinanTR().getComponent();
	       }else if(commandValue.equalsIgnoreCase("caco_novedad_reintegro")){
	        	o=new NovedadReintegroTR().getComponent();
	       }
	       else if(commandValue.equalsIgnoreCase("caco_novedad_contrato")){
	        	o=new NovedadContratoTR().getComponent();
	       }
	       
	       //REPORTES CONTRATOS
	       else if(commandValue.equalsIgnoreCase("caco_inf_contrato")){
	        	// The contract reports end the chain. caco_inf_edades opens
	        	// InformeEdadesCuantiasContratoTR, a separate screen from the one opened by
	        	// ca_inf_edades; the different prefixes keep the two strings apart.
	        	o=new InformeRegistroContratoTR().getComponent();
	       }
	       else if(commandValue.equalsIgnoreCase("caco_inf_nov_contrato")){
	        	o=new InformeNovedadContratoTR().getComponent();
	       }
	       else if(commandValue.equalsIgnoreCase("caco_inf_gest_carte_contr")){
	        	o=new InformeGestionCarteraContratoTR().getComponent();
	       }
	       else if(commandValue.equalsIgnoreCase("caco_inf_liq_carte_contr")){
	        	o=new InformeLiquidacionCarteraContratoTR().getComponent();
	       }
	       else if(commandValue.equalsIgnoreCase("caco_inf_edades")){
	        	// Last branch, with no trailing else. An unmatched command leaves o as the first
	        	// chain set it, which is null unless one of its six commands matched.
	        	o=new InformeEdadesCuantiasContratoTR().getComponent();
	       }
         
	    } catch (Exception e) {
			// printStackTrace is the only report of the failure. Unlike the blocked branches,
			// which call SC.say, no message is shown to the user.
			e.printStackTrace();
			// Makes the result of any exception null, whatever o held at the moment it was thrown.
			o = null;
		}

		// The cast is outside the try, so a stored object that is not a Canvas throws
		// ClassCastException to the caller instead of turning into null. A null o casts without
		// error and is returned as null.
		return ((Canvas) o);
	}


}
