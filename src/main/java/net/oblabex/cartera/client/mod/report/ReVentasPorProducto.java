/*
 * Builds the sales-by-product query from a date range, the user's point of sale, an optional
 * product and a radio choice of Summary, Detailed or, for one client entity, Cashier. The
 * on-screen view always nests the detailed data source under the summary one, whatever the radio
 * shows. The radio only selects the printed report name in defineServicioJasper. A cashier picker
 * appears only while Cashier is chosen, and changing the option clears it.
 */
package net.oblabex.cartera.client.mod.report;

import com.smartgwt.client.widgets.Canvas;
import com.smartgwt.client.widgets.form.DynamicForm;
import com.smartgwt.client.widgets.form.FormItemIfFunction;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.RadioGroupItem;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.cartera.client.ds.sum.VentaProductoDetalladoSUMDS;
import net.oblabex.cartera.client.ds.sum.VentaProductoResumidoSUMDS;
import net.oblabex.cartera.client.ds.transaccion.FacturaPOSDS;
import net.oblabex.cartera.client.mod.cc.parametricas.CcEjecutivoCuenta;
import net.oblabex.cartera.client.mod.cc.parametricas.CcProducto;
import net.oblabex.cartera.client.mod.cc.parametricas.CcPuntoVenta;
import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.detail.DetailHolder;
import net.oblabex.client.util.tools.AppPropertiesHolder;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.transactions.items.ConsultaTR;

public class ReVentasPorProducto extends ConsultaTR {
	//objetos a ser llamados o construidos
	private CcDateItem ini;
	private CcDateItem fin;
	private CcPuntoVenta pVenta;
	private CcProducto producto;
	private RadioGroupItem combo;
	/**
	 * Both holders are rebuilt on every visualizarComponent call: expa is the summary holder
	 * returned to the screen and compHolder the detailed one nested under it.
	 */
	private DetailHolder compHolder;
	private DetailHolder expa;
	private CcEjecutivoCuenta cajero;

	/**
	 * Este enumerado identifica las opciones que tenemos disponibles para
	 * elegir el informe de manera Resumida, Detallada o por Cajero
	 */
	public enum seleccion {
		RESUMIDO("Resumido"), DETALLADO("Detallado"), CAJERO("Cajero");

		private String name;

		seleccion(String name) {
			this.name = name;
		}

		public String getName() {
			return this.name;
		}
	};

	public ReVentasPorProducto(){
		this.inicializar();
	}
	//este métoodo debe emitirse para uso de clases inferiores
	private void inicializar(){
		// Relies on the items from generarFilterItems already existing; both dates are marked
		// required here.
		this.ini.setRequired(true);
		this.fin.setRequired(true);

		DateToolSH.validarRangoFechas(this.ini, this.fin);

		// The point of sale is locked to the value stored in the application properties under the
		// id_punto_venta field name, so the user cannot query another one.
		this.pVenta.disable();
		this.pVenta.setValue(AppPropertiesHolder.getInstance().getProperty(FacturaPOSDS.Fields.id_punto_venta.toString()));

		this.producto.setOnClickClear(true);
		this.setTitulo("Informe de Ventas por Producto");
		setDrag(true);
	};
	public Canvas visualizarComponent(){
		this.compHolder = new DetailHolder(VentaProductoDetalladoSUMDS
				.getInstance().getConsultaDS(), VentaProductoDetalladoSUMDS.getInstance(),
				VentaProductoDetalladoSUMDS.getInstance().getFieldsLabel());
		this.compHolder.setCriteria(this.getCriteriaFilter());
		// These four filter field names are handed to setChild together with the detailed holder,
		// which nests it under the summary holder.
		Collection<String> QueryFields = new ArrayList<String>();
		QueryFields.add("id_producto");
		QueryFields.add("fecha_ini");
		QueryFields.add("fecha_fin");
		QueryFields.add("id_punto_venta");
		this.expa = new DetailHolder(VentaProductoResumidoSUMDS
				.getInstance().getConsultaDS(), VentaProductoResumidoSUMDS.getInstance(),
				VentaProductoResumidoSUMDS.getInstance().getFieldsLabel());
		// A header of label/value pairs with the dates as entered, set on the summary holder only.
		this.expa.setDetFields(new String[][] {{
			"Desde",this.ini.getValueAsStringOblaBex(),
			"Hasta",this.fin.getValueAsStringOblaBex(),
		}});
		this.expa.setCriteria(this.getCriteriaFilter());
		this.expa.setChild(QueryFields, this.compHolder);
		this.expa.setAutoExpand(false);
		this.expa.setCheckExpand(true);
		return this.expa;
	}
	protected FormItem[] generarFilterItems(){
		this.ini = new CcDateItem("fecha_ini","Desde",true);
		this.fin = new CcDateItem("fecha_fin","Hasta",false);
		this.producto = new CcProducto();

		// combo para determinar las opciones ya sea resumido o detallado
		combo = new RadioGroupItem("tipo", "Visualizar por");
		// definimos la acción para el cambio de este campo
		combo.addChangedHandler(
				new ChangedHandler() {
					// Clears any chosen cashier whenever the option changes, so a cashier picked
					// under Cashier does not stay in the criteria after switching to Summary or
					// Detailed. The handler reads the field, which is assigned further down before
					// any change can fire.
					public void onChanged(ChangedEvent event) {
						cajero.clearValue();
					}
				});

		int aplica_emp = Integer.parseInt(AppPropertiesHolder.getInstance()
				.getPropiedadAplicacion("entidad_cliente").getValue());

		// Example: entidad_cliente 4 offers Resumido, Detallado and Cajero, and any other value
		// offers only the first two. Here the stored values are the display names themselves,
		// which is what defineServicioJasper and the cajero condition compare against.
		if(aplica_emp == 4){
			combo.setValueMap(new String[] { seleccion.RESUMIDO.getName(),
					seleccion.DETALLADO.getName()
					, seleccion.CAJERO.getName()
			});
		} else {
			combo.setValueMap(new String[] { seleccion.RESUMIDO.getName(),
					seleccion.DETALLADO.getName() });
		}
		combo.setDefaultValue(seleccion.RESUMIDO.getName());
		// Redrawing on change makes the form re-evaluate the cajero show condition each time the
		// option changes.
		combo.setRedrawOnChange(true);
		combo.setVertical(true);
		combo.setColSpan(4);

		// se crea el objeto
		this.cajero = new CcEjecutivoCuenta();
		this.cajero.setName("cajero");
		this.cajero.setTitle("Cajero");
		this.cajero.setRedrawOnChange(true);
		this.cajero.setShowIfCondition(new FormItemIfFunction() {
			public boolean execute(FormItem item, Object value, DynamicForm form) {
				// The cashier picker is shown only while the selected option equals "Cajero".
				return combo.getValue().equals(seleccion.CAJERO.getName());
			}
		});

		this.cajero.setOnClickClear(true);
		this.cajero.setShowPickerIcon(true);
		//filtramos por punto
		this.cajero.setFiltrarPuntoVenta(true);

		this.pVenta = new CcPuntoVenta();
		FormItem[] array = {this.ini,this.fin,this.pVenta,this.producto,this.combo, this.cajero};
		return array;
	}
	protected FormItem[] filterFechas(){
		FormItem[] array = {this.ini,this.fin};
		return array;
	}
	/**
	 * aca se deberá especificar el servicio del modulo SUM
	 * a llamar para visualizar el informe e imagen
	 */
	protected String defineServicioJasper(){
		// se verifica la opcion que se ha seleccionado
		if(combo.getValueAsString().equalsIgnoreCase(seleccion.DETALLADO.getName())){
			return "ventas_pro_deta";
		}else if(combo.getValueAsString().equalsIgnoreCase(seleccion.RESUMIDO.getName())){
			return "ventas_pro_res";
		} else if(combo.getValueAsString().equalsIgnoreCase(seleccion.CAJERO.getName())){
			return "ventas_pro_caj";
		}
		// Returned when the option matches none of the three names, so no report name is given.
		return null;
	}
}
