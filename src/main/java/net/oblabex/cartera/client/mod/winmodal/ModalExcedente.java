package net.oblabex.cartera.client.mod.winmodal;

import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.types.SelectionStyle;
import com.smartgwt.client.util.SC;
import com.smartgwt.client.widgets.Canvas;
import com.smartgwt.client.widgets.grid.ListGrid;

import net.oblabex.cartera.client.ds.transaccion.CreditoDS;
import net.oblabex.cartera.client.ds.transaccion.ExcedenteDS;
import net.oblabex.client.util.winModal.WinModal;
import net.oblabex.client.util.winModal.WinModalAcciones;

/**
 * Se encarga de mostrar una ventana modal con todos los excedentes disponibles
 * para el tercero.
 * 
 */
public abstract class ModalExcedente extends WinModal implements
		WinModalAcciones {

	private ListGrid grid;

	private int id_mae_ter;

	/**
	 * Constructor
	 */
	public ModalExcedente(int id_mae_ter) {
		this.id_mae_ter = id_mae_ter;
		// The window sends its accept and cancel events to this instance, so a subclass only has
		// to supply values and eventoCancelar.
		this.setWinModalAcciones(this);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * net.oblabex.client.util.winModal.WinModal#defineTituloWinModal()
	 */
	@Override
	public String defineTituloWinModal() {
		return "Excedentes Disponibles";
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * net.oblabex.client.util.winModal.WinModal#defineCuerpoWinModal()
	 */
	@Override
	public Canvas defineCuerpoWinModal() {
		// The grid is created here, and eventoAceptar and postDraw both use it, so they rely on
		// the body having been built first.
		grid = new ListGrid();
		grid.setDataSource(ExcedenteDS.getInstance());
		grid.setFields(ExcedenteDS.getInstance().defineListGridFields());
		grid.setSelectionType(SelectionStyle.SINGLE);
		grid.setHeight(180);
		return grid;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * net.oblabex.client.util.winModal.WinModalAcciones#eventoAceptar(net.oblabex
	 * .client.util.winModal.WinModal)
	 */
	public void eventoAceptar(WinModal win) {
		// With no surplus listed there is nothing to pick, so accepting acts as a cancel and
		// closes the window.
		if (grid.getRecordList().getLength() == 0) {
			eventoCancelar();
			winModalDestroy();
		} else {
			if (grid.getSelectedRecord() != null) {
				values(grid.getSelectedRecord());
				winModalDestroy();
			} else {
				// Selection is single; when rows exist but none is chosen, the window stays open.
				SC.say("Seleccione un Excedente.");
			}
		}
	}

	/**
	 * Devuelve el excedente seleccionado.
	 * 
	 * @param values
	 *            excedente seleccionado.
	 */
	public abstract void values(Record values);

	/**
	 * Invoca al cancelar de la ventana.
	 */
	public abstract void eventoCancelar();

	/**
	 * Carga los excedentes del tercero que no están en uso.
	 */
	@Override
	public void postDraw() {
		// The criteria mix fields from CreditoDS and ExcedenteDS, and the in-use flag and the
		// state are sent as the strings "0" and "1".
		Criteria criteria = new Criteria();
		criteria.addCriteria(CreditoDS.Fields.id_mae_ter.toString(), id_mae_ter);
		criteria.addCriteria(ExcedenteDS.Fields.en_uso.toString(), "0");
		criteria.addCriteria(CreditoDS.Fields.estado.toString(), "1");
		// Dropping the cached rows makes fetchData go to the server even when the criteria match
		// an earlier fetch.
		grid.invalidateCache();
		grid.fetchData(criteria);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see net.oblabex.client.util.winModal.WinModalAcciones#permiteCancelar()
	 */
	public boolean permiteCancelar() {
		return true;
	}
}
