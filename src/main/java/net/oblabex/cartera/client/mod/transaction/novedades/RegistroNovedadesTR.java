/*
 * Builds a filter screen over VencimientosNovDS that searches due items by maturity date range,
 * third party, debit type, debit sequence and amount, and opens one of three child transactions
 * from the toolbar. Selecting a grid row stores it and enables the register and view buttons. Each
 * button copies the stored row into the record item before invoking its child. The amount filter
 * has two modes driven by the exacto checkbox, an exact amount or a start/end range, and the field
 * handlers keep only one mode filled at a time.
 */
package net.oblabex.cartera.client.mod.transaction.novedades;

import com.smartgwt.client.widgets.form.fields.CheckboxItem;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.TextItem;
import com.smartgwt.client.widgets.form.fields.events.BlurEvent;
import com.smartgwt.client.widgets.form.fields.events.BlurHandler;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;
import com.smartgwt.client.widgets.form.fields.events.ClickEvent;
import com.smartgwt.client.widgets.form.fields.events.ClickHandler;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import net.oblabex.cartera.client.ds.transaccion.VencimientosNovDS;
import net.oblabex.cartera.client.mod.cc.CcMaeTer;
import net.oblabex.cartera.client.mod.cc.parametricas.CcTipoDebito;
import net.oblabex.cartera.client.mod.transaction.importarfacturas.ImportarNovedadesTR;
import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.ListGridSH;
import net.oblabex.client.util.transactions.GenericTransaction;
import net.oblabex.client.util.transactions.items.FiltroGeneralTR;

public class RegistroNovedadesTR extends FiltroGeneralTR {
	private CcMaeTer tercero;		
	private TextItem debito;
	private CcTipoDebito tipDebito;

	private TextItem valIni;
	private TextItem valFin;
	private TextItem valExc;
	
	private CheckboxItem exacto ;
	
	private CcDateItem fechaIniVen;
	private CcDateItem fechaFinVen;

	private CcTextItem anul;
	private CcTextItem saldo_vence;
	
	/**
	 * Created once per screen and registered as children in the constructor; each button handler
	 * invokes one of these same instances.
	 */
	GenericTransaction registerForm=new FormularioNovedadTR();
	GenericTransaction novedadesForm= new NovedadesTR();
	GenericTransaction importarNovedadesTR= new ImportarNovedadesTR();
    /**
     * Last row passed to cambiaSelectedRecord; null while nothing is selected.
     */
    private ListGridRecord record;
    
	
	public RegistroNovedadesTR() {
		super(VencimientosNovDS.getInstance());
		
		addTransaction(novedadesForm);
		addTransaction(registerForm);
		addTransaction(importarNovedadesTR);
		init();
	}
	
	@Override
	protected ListGridSH defineAdminGrid() {
		ListGridSH grid=	super.defineAdminGrid();
		grid.setTituloGrilla("Terceros");
		return grid;
	}
	
	/**
	 * Dereferences the filter items, which are only assigned in generarFilterItems, so that method
	 * must already have run before the constructor reaches this call.
	 */
	private void init(){
		setTitulo("Registro de novedades");
		getButton1().setTitle("Registrar Novedad");
		getButton1().setWidth(160);
		getButton1().setDisabled(true);
		getButton1().setIcon("./icon/add.png");
		
		getButton2().setTitle("Ver Novedades");
		getButton2().setWidth(150);
		getButton2().setDisabled(true);
		getButton2().setIcon("./icon/view.png");

		// Loading novedades does not depend on a selected row, so button 3 stays enabled even when
		// record is null.
		getButton3().setVisible(true);
		getButton3().setTitle("Cargar Novedades");
		getButton3().setWidth(180);
		getButton3().setDisabled(false);
		getButton3().setIcon("./icon/start.png");
		getButton4().setVisible(false);
		
		getPdfButton().setVisible(false);
		getExcelButton().setVisible(false);
		getJasperButton().setVisible(false);
		
		tipDebito.setOnClickClear(true);
		tercero.setOnClickClear(true);
		
		
		
		exacto.setName("exacto");
		exacto.setTitle("Valor Exacto");
		
		// Clicking a range field wipes its previous value so the user starts from an empty amount.
		valIni.addClickHandler(new ClickHandler() {
			
			@Override
			public void onClick(ClickEvent event) {
				if(valIni.getValue()!=null){
					valIni.clearValue();
				}
				
			}
		});
		valFin.addClickHandler(new ClickHandler() {
			
			@Override
			public void onClick(ClickEvent event) {
				if(valFin.getValue()!=null){
					valFin.clearValue();
				}
				
			}
		});
		// A range value and an exact value exclude each other
		valIni.addBlurHandler(new BlurHandler() {
			
			@Override
			public void onBlur(BlurEvent event) {
				if(valIni.getValue()!=null){
					valExc.clearValue();
				}
				
			}
		});
		valFin.addBlurHandler(new BlurHandler() {
			
			@Override
			public void onBlur(BlurEvent event) {
				if(valFin.getValue()!=null){
					valExc.clearValue();
				}
				
			}
		});
		// Unlike the range fields, the exact field is cleared on every click without checking for
		// a value first.
		valExc.addClickHandler(new ClickHandler() {
			
			@Override
			public void onClick(ClickEvent event) {
				
					valExc.clearValue(); 
			}
		});
		// Leaving the exact field with a value empties both range bounds, the counterpart of the
		// two range blur handlers above.
		valExc.addBlurHandler(new BlurHandler() {
			
			@Override
			public void onBlur(BlurEvent event) {
				if(valExc.getValue()!=null){
					valIni.clearValue();
					valFin.clearValue();
				}				
			}
		});
		

		
		// Starts in exact mode, which is why the range fields are hidden further down in init.
		exacto.setDefaultValue(true);
		exacto.addChangedHandler(new ChangedHandler() {
			
			@Override
			public void onChanged(ChangedEvent event) {
				// Switching modes clears the fields being hidden or disabled, so a value from the
				// other mode never lingers: checking hides the range and enables the exact field,
				// unchecking disables the exact field and shows the range.
				if(exacto.getValueAsBoolean())
				{
					valIni.hide();
					valFin.hide();
					valIni.clearValue();
					valFin.clearValue();
					valExc.setDisabled(false);
				}
				else
				{
					valExc.clearValue();
					valExc.setDisabled(true);
					valIni.show();
					valFin.show();
				}		
			}
		});
		
		valIni.setTitle("Valor Inicial");
		valIni.setName("valor_ini");
		// Each amount mask takes a leading dollar sign followed only by digit positions.
		valIni.setMask("$############");
		valFin.setTitle("Valor Final");
		valFin.setMask("$############");
		valFin.setName("valor_fin");
		valExc.setTitle("Valor Vencimiento Exacto");
		valExc.setMask("$############");
		valExc.setName("valor_exacto");
		valIni.hide();
		valFin.hide();
		// Both ends of the maturity date range must be filled before the filter validates.
		fechaIniVen.setRequired(true);
		fechaFinVen.setRequired(true);
        // These items stay hidden but keep the defaults set in generarFilterItems, estado 1 and
        // saldo_vence 0, so the user cannot change those values here.
        anul.setVisible(false);
        saldo_vence.setVisible(false);
	}

	@Override
	protected void eventoBoton1() {
		// The row is pushed into the record item only when a button is pressed, not on selection,
		// so the child receives whatever row is selected at that moment.
		setRecordItem(record);
		invocarHijo(registerForm);
	}

	@Override
	protected void eventoBoton2() {
		setRecordItem(record);
		invocarHijo(novedadesForm);
	}
	
	@Override
	protected void eventoBoton3() {
		setRecordItem(record);
		invocarHijo(importarNovedadesTR);
	}

	@Override
	protected void cambiaSelectedRecord(final	ListGridRecord listGridRecord) {
		// Kept even when null, so a later button 3 press passes null as the record item.
		record=listGridRecord;
		if(listGridRecord==null){
			getButton1().disable();
			getButton2().disable();
		}else{
			getButton1().enable();
			getButton2().enable();
		}		
	}

	@Override
	protected FormItem[] generarFilterItems() {
		tercero = new CcMaeTer();
		debito = new TextItem("sec_debito","Secuencia débito");
		tipDebito=new CcTipoDebito();
		valIni = new TextItem();
		valFin = new TextItem();
		valExc= new TextItem();

		exacto = new CheckboxItem();
		
		fechaIniVen = new CcDateItem("fecha_ini", "Fecha Inicial Vencimiento", true, true);
		fechaFinVen = new CcDateItem("fecha_fin", "Fecha Final Vencimiento", true, true);
		
		anul = new CcTextItem("estado","Estado");
		anul.setDefaultValue(1);
		saldo_vence = new CcTextItem("saldo_vence","saldo_vence");
		saldo_vence.setDefaultValue(0);
		FormItem finicial[] ={fechaIniVen,fechaFinVen,tercero, tipDebito, exacto, valExc, valIni, valFin, debito, anul,saldo_vence};
		return finicial;
	}
	
	 @Override
	 protected FormItem[] filterFechas() {
	  // Returns the two maturity date items built by generarFilterItems; called before that
	  // method, the array would hold null entries.
	  FormItem finicial[] = { fechaIniVen,fechaFinVen };
	  return finicial;

	 }

	@Override
	protected String defineServicioJasper() {
		return "novedades_cartera";
	}

}
