/*
 * Screen for one contract's "novedades": it lists the contract's novedad records, edits them,
 * signs the certificate, prints it as PDF or ODT, and generates or downloads the Paz y Salvo. The
 * parent screen passes in a contract record. On INICIALIZAR, actualizarEstadoItem builds the
 * header and seeds the edit form from that record, including a certificate text with a "_____"
 * placeholder that the radicado number fills in. Each grid selection goes through
 * cambiaSelectedRecord, which stores the row in the record field and sets the buttons by the
 * signed and Paz y Salvo flags. eventoBoton1, eventoBoton2 and eventoBoton7 then read that stored
 * row. Saves, signing and going back all refresh the parent screen's list.
 */
package net.oblabex.cartera.client.mod.transaction.contrato;

import com.google.gwt.i18n.client.NumberFormat;
import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.util.BooleanCallback;
import com.smartgwt.client.util.SC;
import com.smartgwt.client.widgets.IButton;
import com.smartgwt.client.widgets.events.ClickEvent;
import com.smartgwt.client.widgets.events.ClickHandler;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.TextAreaItem;
import com.smartgwt.client.widgets.form.fields.events.BlurEvent;
import com.smartgwt.client.widgets.form.fields.events.BlurHandler;
import com.smartgwt.client.widgets.form.fields.events.FocusEvent;
import com.smartgwt.client.widgets.form.fields.events.FocusHandler;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import java.util.Date;
import java.util.LinkedHashMap;

import net.oblabex.cartera.client.ds.transaccion.ContratoDS;
import net.oblabex.cartera.client.ds.transaccion.GenPazySalvoDS;
import net.oblabex.cartera.client.ds.transaccion.NovedadContratoDS;
import net.oblabex.cartera.client.ds.transaccion.NovedadContratoEstadoDS;
import net.oblabex.client.util.PostSecuencia;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.AlertMessagePanel;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.client.util.transactions.ConsultaGenerica;
import net.oblabex.client.util.transactions.items.CompoundEditorTR;
import net.oblabex.client.util.winModal.WinModalError;

/**
 * Subclass of CompoundEditorTR bound to the NovedadContratoDS singleton; button slots 2 to 6 are
 * renamed here, and an extra Paz y Salvo button is added to the filter button layout.
 */
public class NovedadDetalleContratoTR extends CompoundEditorTR {
	/**
	 * Certificate body text area, taken from the edit form each time the form is seeded.
	 */
	private TextAreaItem objeto;
	/**
	 * Template certificate text with the "_____" placeholder; the blur handler restores it when
	 * the radicado field is emptied, and eventoBoton1 uses it as the default again.
	 */
	private String obj_texto;

	/**
	 * Edit-form radicado field, whose blur and focus handlers write its value into the objeto
	 * text.
	 */
	private CcTextItem no_radicado;
	/**
	 * Radicado value captured on focus, which the next blur replaces in the text; null means the
	 * text still holds the placeholder.
	 */
	private String rad_texto = null;

	/**
	 * Entity name used in the certificate text; it stays empty when the contract has no
	 * razon_soc_ent, so the sentence then ends "suscrito con la ."
	 */
	private String entidad_txt = "";
	/**
	 * Hidden filter item holding the parent contract's id; it is the only item in the hidden
	 * filter form.
	 */
	private CcTextItem id_contrato;
	/**
	 * Row last passed to cambiaSelectedRecord; eventoBoton1, eventoBoton2 and eventoBoton7 read
	 * its firmado and no_pazysalvo values, so they expect a selection to exist.
	 */
	private ListGridRecord record;
	/**
	 * Button whose title and action depend on whether the selected signed novedad already has a
	 * Paz y Salvo number.
	 */
	private IButton botonPazYSalvo;

	/**
	 * Builds the editor on the novedad data source, then configures the buttons and the post-save
	 * action.
	 */
	public NovedadDetalleContratoTR() {
		super(NovedadContratoDS.getInstance());
		inicializar();
	}

	/**
	 * Sets up the buttons, hides the filtering UI and sets the after-save callback; it uses
	 * botonPazYSalvo, so generarFilterItems must already have created that button.
	 */
	private void inicializar() {
		setVisibleVolverButton(true);
		// Button 2 toggles between "Editar" and "Ver" in cambiaSelectedRecord, depending on
		// whether the row is signed.
		getButton2().setVisible(true);
		getButton2().setTitle("Editar");
		getButton2().setIcon("./icon/edit.png".toString());

		getButton3().setVisible(true);
		getButton4().setVisible(true);

		// Button 4 prints the novedad certificate as PDF through eventoBoton4.
		getButton4().setTitle("Certificado");
		getButton4().setWidth(130);
		getButton4().setIcon("./buttons/pdf.png".toString()); /*
																 * Certificado PDF
																 */

		getButton5().setVisible(true);
		// Button 5 prints the same certificate as ODT through eventoBoton5.
		getButton5().setTitle("Certif. Texto");
		getButton5().setWidth(130);
		getButton5().setIcon("./icon/text.png".toString());
		/* Certificado ODT */

		getButton6().setVisible(true);
		// "Firmar" starts disabled; cambiaSelectedRecord enables it only when an unsigned row is
		// selected.
		getButton6().setTitle("Firmar");
		getButton6().setWidth(100);
		getButton6().setDisabled(true);
		getButton6().setIcon("./icon/start.png");

		// The Paz y Salvo button is not one of the base numbered slots, so its click is wired to
		// eventoBoton7 here.
		botonPazYSalvo.addClickHandler(new ClickHandler() {
			@Override
			public void onClick(ClickEvent event) {
				eventoBoton7();
			}
		});
		getFilterButtonLayout().addMember(botonPazYSalvo);

		// The filter form and its button are hidden; filtering is driven only by the hidden
		// contract id, while the layout still shows the Paz y Salvo button.
		getFilterForm().setVisible(false);
		getFiltrarButton().setVisible(false);
		setTitulo("Registro de Novedad");

		// After each CRUD sequence the parent list is refreshed, so totals shown there reflect the
		// saved novedad, and then a success message is shown.
		setAccionesPostCRUD(new PostSecuencia() {

			@Override
			public void accionesPostSecuencia() {
				getPadre().eventoFiltrarTransaction();
				AlertMessagePanel.getInstance().successfulMessage(
						"Registro guardado");
			}
		});
	}

	/**
	 * Runs only when a parent screen exists and the action is INICIALIZAR; it loads the contract
	 * header and form defaults from getRecordItem() and then filters the novedad list.
	 */
	@Override
	public void actualizarEstadoItem() {

		if (getPadre() != null) {
			if (getAccionItem().equals(ConstanteItem.INICIALIZAR)) {
				
				if(getRecordItem()!=null){
					// Insertion-ordered map, so the header shows the labels in this order; most
					// values are field names, while the date and contract value are put in as
					// already formatted text.
					LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
					map.put("Tipo Contrato", ContratoDS.Fields.descripcion_tipcont.toString());
					map.put("No. Contrato", ContratoDS.Fields.codigo_anhos.toString());
					map.put("Entidad", ContratoDS.Fields.completo_ent.toString());
					Date temp= getRecordItem().getAttributeAsDate(ContratoDS.Fields.fecha_proceso.toString());
					map.put("Fecha Contrato",DateToolSH.formatDate(temp));
					
					// Grouped, two-decimal format: for example 1234567.5 becomes 1,234,567.50
					// under comma grouping.
					NumberFormat nf = NumberFormat.getFormat("#,##0.00");
					double val = getRecordItem().getAttributeAsDouble(ContratoDS.Fields.valor_contrato.toString());
					map.put("Valor Contrato/Convenio", nf.format(val));
					map.put("Supervisor", ContratoDS.Fields.completo_sup.toString());
					createHtmlHead(map,2);
					
					// The contract id goes into both the hidden edit-form field, so new novedades
					// are tied to this contract, and the hidden filter item used by
					// eventoFiltrarTransaction below.
					editForm.getField(NovedadContratoDS.Fields.id_contrato.toString()).setDefaultValue(getRecordItem().getAttribute(NovedadContratoDS.Fields.id_contrato.toString()));
					editForm.getField(NovedadContratoDS.Fields.id_contrato.toString()).setVisible(false);
					id_contrato.setValue(getRecordItem().getAttribute(NovedadContratoDS.Fields.id_contrato.toString()));
					id_contrato.setVisible(false);
					
					objeto = (TextAreaItem) editForm.getField(NovedadContratoDS.Fields.objeto.toString());
					
					// The entity name is only replaced when present, so a missing name leaves the
					// previous or empty value.
					if(getRecordItem().getAttribute(ContratoDS.Fields.razon_soc_ent.toString())!=null){
						entidad_txt = getRecordItem().getAttribute(ContratoDS.Fields.razon_soc_ent.toString());
					}
					// Template text: the "_____" placeholder is later swapped for the radicado
					// number by the blur handler.
					obj_texto =
							"De acuerdo con lo solicitado mediante radicado No. _____, atentamente me permito remitir el Estado de Cuenta actualizado del "
							+ getRecordItem().getAttribute(ContratoDS.Fields.no_completo.toString()) 
							+ " suscrito con la " + entidad_txt.toUpperCase() + ".";

					objeto.setDefaultValue(obj_texto);

					no_radicado = (CcTextItem) editForm.getField(NovedadContratoDS.Fields.no_radicado.toString());
					// On blur, puts the radicado into the text: the first time it replaces
					// "_____"; later it replaces the value captured at focus. For example, typing
					// 123 turns "No. _____" into "No. 123"; refocusing captures 123, and changing
					// it to 456 turns the text into "No. 456". String.replace swaps every
					// occurrence of the old value.
					no_radicado.addBlurHandler(new BlurHandler() {
						@Override
						public void onBlur(BlurEvent event) {
							if (no_radicado.getValueAsString() != null) {
								if (rad_texto != null) {
									String obj_texto_replace = objeto.getValueAsString();
									obj_texto_replace = obj_texto_replace.replace(rad_texto, no_radicado.getValueAsString());
									objeto.setDefaultValue(obj_texto_replace);
								} else {
									String obj_texto_replace = objeto.getValueAsString();
									obj_texto_replace = obj_texto_replace.replace("_____", no_radicado.getValueAsString());
									objeto.setDefaultValue(obj_texto_replace);
								}
							} else {
								// An empty radicado restores the original template and forgets the
								// captured value, so the next entry again replaces "_____".
								objeto.setDefaultValue(obj_texto);
								rad_texto = null;
							}
						}
					});
					// Captures the current radicado before editing, so the blur handler knows
					// which text to swap out.
					no_radicado.addFocusHandler(new FocusHandler() {
						@Override
						public void onFocus(FocusEvent event) {
							if (no_radicado.getValueAsString() != null) {
								rad_texto = no_radicado.getValueAsString();
							}
						}
					});

					// Disbursed and yield amounts come from the contract record, not the novedad,
					// and are locked so they cannot be edited here.
					editForm.getField(NovedadContratoDS.Fields.valor_desembolsado
							.toString()).setDefaultValue(
							getRecordItem()
									.getAttribute(
											ContratoDS.Fields.valor_desembolso
													.toString()));
					editForm.getField(NovedadContratoDS.Fields.valor_rendimientos
							.toString()).setDefaultValue(
							getRecordItem()
									.getAttribute(
											ContratoDS.Fields.valor_rendimiento
													.toString()));
					
					editForm.getField(NovedadContratoDS.Fields.valor_desembolsado
							.toString()).setDisabled(true);
					editForm.getField(NovedadContratoDS.Fields.valor_rendimientos
							.toString()).setDisabled(true);
					
					// Pending amounts, interest and indexation are seeded from the record that the
					// parent passed in.
					editForm.getField(NovedadContratoDS.Fields.valor_no_ejecutado
							.toString()).setDefaultValue(
							getRecordItem()
									.getAttribute(
											NovedadContratoDS.Fields.valor_no_ejecutado
													.toString()));
					editForm.getField(NovedadContratoDS.Fields.valor_no_reconocido
							.toString()).setDefaultValue(
							getRecordItem()
									.getAttribute(
											NovedadContratoDS.Fields.valor_no_reconocido
													.toString()));
					editForm.getField(NovedadContratoDS.Fields.valor_intereses_banco
							.toString()).setDefaultValue(
							getRecordItem()
									.getAttribute(
											NovedadContratoDS.Fields.valor_intereses_banco
													.toString()));
					editForm.getField(NovedadContratoDS.Fields.indexacion
							.toString()).setDefaultValue(
							getRecordItem()
									.getAttribute(
											NovedadContratoDS.Fields.indexacion
													.toString()));
					
					// These use setValue, not setDefaultValue, so the observations, dates and days
					// appear in the form at once.
					editForm.getField(NovedadContratoDS.Fields.observaciones.toString()).setValue(getRecordItem().getAttribute(NovedadContratoDS.Fields.observaciones.toString()));
					editForm.getField(NovedadContratoDS.Fields.fecha_legalizacion.toString()).setValue(getRecordItem().getAttributeAsDate(NovedadContratoDS.Fields.fecha_legalizacion.toString()));
					editForm.getField(NovedadContratoDS.Fields.fecha_inicial_indexacion.toString()).setValue(getRecordItem().getAttributeAsDate(NovedadContratoDS.Fields.fecha_inicial_indexacion.toString()));
					editForm.getField(NovedadContratoDS.Fields.fecha_final_indexacion.toString()).setValue(getRecordItem().getAttributeAsDate(NovedadContratoDS.Fields.fecha_final_indexacion.toString()));
					editForm.getField(NovedadContratoDS.Fields.dias_leg.toString()).setValue(getRecordItem().getAttribute(NovedadContratoDS.Fields.dias_leg.toString()));
					editForm.getField(NovedadContratoDS.Fields.obser_indexacion.toString()).setValue(getRecordItem().getAttribute(NovedadContratoDS.Fields.obser_indexacion.toString()));
					editForm.getField(NovedadContratoDS.Fields.obser_interes_banco.toString()).setValue(getRecordItem().getAttribute(NovedadContratoDS.Fields.obser_interes_banco.toString()));
					editForm.getField(NovedadContratoDS.Fields.obser_interes_mora.toString()).setValue(getRecordItem().getAttribute(NovedadContratoDS.Fields.obser_interes_mora.toString()));
					editForm.getField(NovedadContratoDS.Fields.obser_saldo_pendiente.toString()).setValue(getRecordItem().getAttribute(NovedadContratoDS.Fields.obser_saldo_pendiente.toString()));
					
					// Bank, mora and indexation adjustments are seeded as defaults from the same
					// record.
					editForm.getField(NovedadContratoDS.Fields.valor_ajuste_banco.toString()).setDefaultValue(getRecordItem().getAttribute(NovedadContratoDS.Fields.valor_ajuste_banco.toString()));
					editForm.getField(NovedadContratoDS.Fields.valor_ajuste_mora.toString()).setDefaultValue(getRecordItem().getAttribute(NovedadContratoDS.Fields.valor_ajuste_mora.toString()));
					editForm.getField(NovedadContratoDS.Fields.valor_ajuste_indexacion.toString()).setDefaultValue(getRecordItem().getAttribute(NovedadContratoDS.Fields.valor_ajuste_indexacion.toString()));
					
				}

				// Filters the novedad list, with the contract id now set in the filter item.
				eventoFiltrarTransaction();
			}
		}
	}

	/**
	 * Creates the hidden contract-id filter item and the Paz y Salvo button; inicializar relies on
	 * this button already existing.
	 */
	protected FormItem[] generarFilterItems() {
		id_contrato = new CcTextItem(ContratoDS.Fields.id_contrato.toString(),"id_contrato");
		id_contrato.setVisible(false);
		// Boton descargar Paz y Salvo
		botonPazYSalvo = new IButton();
		botonPazYSalvo.setTitle("Descargar Paz y Salvo");
		botonPazYSalvo.setWidth(160);
		botonPazYSalvo.setIcon("./buttons/pdf.png");
		// Disabled until cambiaSelectedRecord sees a signed novedad that has Paz y Salvo
		// applicable.
		botonPazYSalvo.setDisabled(true);
		botonPazYSalvo.setVisible(true);

		// Elementos a mostrar en el formulario de búsqueda
		FormItem[] items = { id_contrato };
		// The contract id is the only filter criterion.
		return items;
	}

	/**
	 * Resets all buttons to their unselected state, stores the row, then adapts the buttons by the
	 * firmado and aplica_pazysalvo flags.
	 */
	@Override
	protected void cambiaSelectedRecord(ListGridRecord listGridRecord) {
		super.cambiaSelectedRecord(listGridRecord);
		this.record = listGridRecord;

		/* Botonoes Base */
		getButton2().setTitle("Editar");
		getButton2().setIcon("./icon/edit.png".toString());

		// Saving is enabled by default and is disabled again below for signed rows.
		getGuardarFormButton().enable();

		getButton6().disable();

		/* Boton Paz y Salvo */
		botonPazYSalvo.disable();
		// The title and icon are reset so that a previous "Generar" state does not carry over to
		// the next row.
		botonPazYSalvo.setTitle("Descargar Paz y Salvo");
		botonPazYSalvo.setIcon("./buttons/pdf.png");

		// Without a selection, everything stays in the reset state.
		if (this.record == null) {
			return;
		}

		// Signed row: button 2 becomes read-only "Ver", and saving, button 3 and signing are
		// blocked.
		if (record.getAttributeAsBoolean(NovedadContratoDS.Fields.firmado
				.toString())) {
			getButton2().setTitle("Ver");
			getButton2().setIcon("./icon/view.png".toString());

			getGuardarFormButton().disable();

			getButton3().disable();

			getButton6().disable();
			
		} else {
			// Only unsigned rows can be signed.
			getButton6().enable();
		}

		// The Paz y Salvo button needs both a signed row and aplica_pazysalvo; with no
		// no_pazysalvo yet it is retitled "Generar", matching the branch taken in eventoBoton7.
		if (record.getAttributeAsBoolean(NovedadContratoDS.Fields.firmado.toString())
				&& record.getAttributeAsBoolean(NovedadContratoDS.Fields.aplica_pazysalvo.toString())) {
			botonPazYSalvo.enable();
			if (record.getAttributeAsString(NovedadContratoDS.Fields.no_pazysalvo.toString()) == null) {
				botonPazYSalvo.setTitle("Generar Paz y Salvo");
				botonPazYSalvo.setIcon("./icon/start.png");
			}
		}
	}

	/**
	 * Returns null: no date filter items are supplied.
	 */
	protected FormItem[] filterFechas() {
		return null;
	}

	/**
	 * Returns null for the Jasper service name.
	 */
	protected String defineServicioJasper() {
		return null;
	}

	/**
	 * Refreshes the parent list before leaving, so changes made here show up there.
	 */
	@Override
	public void eventoVolverTransaction() {
		getPadre().eventoFiltrarTransaction();
		super.eventoVolverTransaction();
	}

	/* Para modificar NOVEDADES */
	@Override
	protected void eventoBoton1() {
		// After the base behaviour, reseeds the contract amounts and opens the core fields; when
		// the stored row is signed, it also unlocks every certificate and value field. Then it
		// resets the certificate text and radicado handlers and turns saving on.
		super.eventoBoton1();

		/*
		 * Registros a editar
		 */
		editForm
				.getField(
						NovedadContratoDS.Fields.valor_desembolsado.toString())
				.setDefaultValue(
						getRecordItem()
								.getAttribute(
										ContratoDS.Fields.valor_desembolso
												.toString()));
		// The yield amount is taken from the contract field valor_rendimiento.
		editForm
				.getField(
						NovedadContratoDS.Fields.valor_rendimientos.toString())
				.setDefaultValue(
						getRecordItem().getAttribute(
								ContratoDS.Fields.valor_rendimiento.toString()));

		// Novedad type and date are editable here, unlike in eventoBoton2, which locks them.
		editForm.getField(
				NovedadContratoDS.Fields.id_tipo_nov_cont.toString())
				.setDisabled(false);
		editForm.getField(
				NovedadContratoDS.Fields.fecha_novedad.toString())
				.setDisabled(false);

		editForm
				.getField(
						NovedadContratoDS.Fields.valor_no_ejecutado.toString())
				.setDisabled(false);
		editForm
				.getField(
						NovedadContratoDS.Fields.valor_no_reconocido.toString())
				.setDisabled(false);
		editForm
				.getField(
						NovedadContratoDS.Fields.fecha_legalizacion.toString())
				.setDisabled(false);
		editForm.getField(
				NovedadContratoDS.Fields.dias_leg.toString()).setDisabled(false);

		// This branch reads the record field set by cambiaSelectedRecord, so a row must have been
		// selected first.
		if (record.getAttributeAsBoolean(NovedadContratoDS.Fields.firmado.toString())) {
			
			editForm.getField(
					NovedadContratoDS.Fields.id_ts_td.toString()).setDisabled(
					false);
			editForm.getField(
					NovedadContratoDS.Fields.doc_soporte.toString()).setDisabled(
					false);
			editForm.getField(
					NovedadContratoDS.Fields.no_certificado.toString()).setDisabled(
					false);
			editForm.getField(
					NovedadContratoDS.Fields.destinatario.toString()).setDisabled(
					false);
			editForm.getField(
					NovedadContratoDS.Fields.no_radicado.toString()).setDisabled(
					false);
			editForm.getField(
					NovedadContratoDS.Fields.destinatario_cargo.toString()).setDisabled(
					false);
			editForm.getField(
					NovedadContratoDS.Fields.objeto.toString()).setDisabled(false);
			
			editForm
					.getField(
							NovedadContratoDS.Fields.valor_desembolsado
									.toString()).setDisabled(false);
			editForm
					.getField(
							NovedadContratoDS.Fields.valor_rendimientos
									.toString()).setDisabled(false);

			editForm
					.getField(
							NovedadContratoDS.Fields.valor_no_ejecutado
									.toString()).setDisabled(false);
			editForm
					.getField(
							NovedadContratoDS.Fields.valor_no_reconocido
									.toString()).setDisabled(false);
			editForm
					.getField(
							NovedadContratoDS.Fields.valor_intereses_mora
									.toString()).setDisabled(false);
			editForm
					.getField(
							NovedadContratoDS.Fields.indexacion
									.toString()).setDisabled(false);
			editForm
					.getField(
							NovedadContratoDS.Fields.valor_intereses_banco
									.toString()).setDisabled(false);
			editForm
					.getField(
							NovedadContratoDS.Fields.reintegros_efectuados
									.toString()).setDisabled(false);
			editForm
					.getField(
							NovedadContratoDS.Fields.valor_ajuste_banco
									.toString()).setDisabled(false);
			editForm
					.getField(
							NovedadContratoDS.Fields.valor_ajuste_indexacion
									.toString()).setDisabled(false);
			editForm
					.getField(
							NovedadContratoDS.Fields.valor_ajuste_mora
									.toString()).setDisabled(false);

			editForm.getField(
							NovedadContratoDS.Fields.observaciones
									.toString()).setDisabled(false);
			editForm.getField(
					NovedadContratoDS.Fields.fecha_legalizacion
							.toString()).setDisabled(false);
			editForm.getField(
							NovedadContratoDS.Fields.dias_leg
									.toString()).setDisabled(false);
			editForm.getField(
					NovedadContratoDS.Fields.fecha_legalizacion_limite
							.toString()).setDisabled(false);
			editForm.getField(
							NovedadContratoDS.Fields.fecha_inicial_indexacion
									.toString()).setDisabled(false);
			editForm.getField(
					NovedadContratoDS.Fields.fecha_final_indexacion
							.toString()).setDisabled(false);
			editForm.getField(
							NovedadContratoDS.Fields.obser_indexacion
									.toString()).setDisabled(false);
			editForm.getField(
					NovedadContratoDS.Fields.obser_interes_banco
							.toString()).setDisabled(false);
			editForm.getField(
							NovedadContratoDS.Fields.obser_saldo_pendiente
									.toString()).setDisabled(false);
			editForm.getField(
					NovedadContratoDS.Fields.obser_interes_mora
							.toString()).setDisabled(false);
			
			editForm
			.getField(
					NovedadContratoDS.Fields.anexo_cetificado
							.toString()).setDisabled(false);
		}
		
		// The certificate text default goes back to the template built in actualizarEstadoItem;
		// before that runs, obj_texto is null.
		objeto = (TextAreaItem) editForm.getField(NovedadContratoDS.Fields.objeto.toString());
		objeto.setDefaultValue(obj_texto);

		no_radicado = (CcTextItem) editForm.getField(NovedadContratoDS.Fields.no_radicado.toString());
		// Same placeholder and radicado replacement as in actualizarEstadoItem: blur swaps "_____"
		// or the value captured at focus, and an empty field restores the template.
		no_radicado.addBlurHandler(new BlurHandler() {
			@Override
			public void onBlur(BlurEvent event) {
				if (no_radicado.getValueAsString() != null) {
					if (rad_texto != null) {
						String obj_texto_replace = objeto.getValueAsString();
						obj_texto_replace = obj_texto_replace.replace(rad_texto, no_radicado.getValueAsString());
						objeto.setDefaultValue(obj_texto_replace);
					} else {
						String obj_texto_replace = objeto.getValueAsString();
						obj_texto_replace = obj_texto_replace.replace("_____",
								no_radicado.getValueAsString());
						objeto.setDefaultValue(obj_texto_replace);
					}
				} else {
					objeto.setDefaultValue(obj_texto);
					rad_texto = null;
				}
			}
		});
		// Keeps the value present at focus so the blur handler can replace it.
		no_radicado.addFocusHandler(new FocusHandler() {
			@Override
			public void onFocus(FocusEvent event) {
				if (no_radicado.getValueAsString() != null) {
					rad_texto = no_radicado.getValueAsString();
				}
			}
		});

		// Reseeds the amounts from the parent's record so the edit form starts from the contract's
		// values.
		editForm
				.getField(
						NovedadContratoDS.Fields.valor_no_ejecutado
								.toString()).setDefaultValue(
						getRecordItem().getAttribute(
								NovedadContratoDS.Fields.valor_no_ejecutado
										.toString()));
		editForm
				.getField(
						NovedadContratoDS.Fields.valor_no_reconocido
								.toString()).setDefaultValue(
						getRecordItem().getAttribute(
								NovedadContratoDS.Fields.valor_no_reconocido
										.toString()));
		editForm.getField(
				NovedadContratoDS.Fields.valor_intereses_banco.toString())
				.setDefaultValue(
						getRecordItem().getAttribute(
								NovedadContratoDS.Fields.valor_intereses_banco
										.toString()));
		editForm.getField(
				NovedadContratoDS.Fields.indexacion.toString())
				.setDefaultValue(
						getRecordItem().getAttribute(
								NovedadContratoDS.Fields.indexacion
										.toString()));

		// Observations, dates and days are set as current values, as in actualizarEstadoItem.
		editForm.getField(NovedadContratoDS.Fields.observaciones.toString()).setValue(getRecordItem().getAttribute(NovedadContratoDS.Fields.observaciones.toString()));
		editForm.getField(NovedadContratoDS.Fields.fecha_legalizacion.toString()).setValue(getRecordItem().getAttributeAsDate(NovedadContratoDS.Fields.fecha_legalizacion.toString()));
		editForm.getField(NovedadContratoDS.Fields.fecha_inicial_indexacion.toString()).setValue(getRecordItem().getAttributeAsDate(NovedadContratoDS.Fields.fecha_inicial_indexacion.toString()));
		editForm.getField(NovedadContratoDS.Fields.fecha_final_indexacion.toString()).setValue(getRecordItem().getAttributeAsDate(NovedadContratoDS.Fields.fecha_final_indexacion.toString()));
		editForm.getField(NovedadContratoDS.Fields.dias_leg.toString()).setValue(getRecordItem().getAttribute(NovedadContratoDS.Fields.dias_leg.toString()));
		editForm.getField(NovedadContratoDS.Fields.obser_indexacion.toString()).setValue(getRecordItem().getAttribute(NovedadContratoDS.Fields.obser_indexacion.toString()));
		editForm.getField(NovedadContratoDS.Fields.obser_interes_banco.toString()).setValue(getRecordItem().getAttribute(NovedadContratoDS.Fields.obser_interes_banco.toString()));
		editForm.getField(NovedadContratoDS.Fields.obser_interes_mora.toString()).setValue(getRecordItem().getAttribute(NovedadContratoDS.Fields.obser_interes_mora.toString()));
		editForm.getField(NovedadContratoDS.Fields.obser_saldo_pendiente.toString()).setValue(getRecordItem().getAttribute(NovedadContratoDS.Fields.obser_saldo_pendiente.toString()));
		
		// The real and limit legalization dates are shown only in this mode.
		editForm.getField(NovedadContratoDS.Fields.fecha_legalizacion_real.toString()).setVisible(true);
		editForm.getField(NovedadContratoDS.Fields.fecha_legalizacion_limite.toString()).setVisible(true);
		
		// Saving is enabled last, after the field setup above.
		getGuardarFormButton().enable();
	}

	/* Para visualizar los getRecord */
	@Override
	protected void eventoBoton2() {
		// View/edit mode: locks the novedad type and date, leaves the legalization fields
		// editable, and for signed rows locks every certificate and value field, mirroring the
		// list that eventoBoton1 unlocks.
		super.eventoBoton2();

		/**
		 * My Form Item
		 * Motivo Novedad.
		 * Fecha Novedad. 
		 **/
		editForm.getField(NovedadContratoDS.Fields.id_tipo_nov_cont.toString()).setDisabled(true);
		editForm.getField(NovedadContratoDS.Fields.fecha_novedad.toString()).setDisabled(true);
		/**Valor no Ejecutado. **/
		editForm.getField(NovedadContratoDS.Fields.valor_no_ejecutado.toString()).setDisabled(false);
		/**Valor no Reconocido. **/
		editForm.getField(NovedadContratoDS.Fields.valor_no_reconocido.toString()).setDisabled(false);
		/**Fecha de Legalizacion. **/
		editForm.getField(NovedadContratoDS.Fields.fecha_legalizacion.toString()).setDisabled(false);
		editForm.getField(NovedadContratoDS.Fields.dias_leg.toString()).setDisabled(false);
		/**Si el certificado esta firmado. **/
		
		if (record.getAttributeAsBoolean(NovedadContratoDS.Fields.firmado.toString())) {
			/**TS TD. **/
			editForm.getField(NovedadContratoDS.Fields.id_ts_td.toString()).setDisabled(true);
			/**Nro Documento. **/
			editForm.getField(NovedadContratoDS.Fields.doc_soporte.toString()).setDisabled(true);
			/**Nro Certificado. **/
			editForm.getField(NovedadContratoDS.Fields.no_certificado.toString()).setDisabled(true);
			/**Destinatario Firma. **/
			editForm.getField(NovedadContratoDS.Fields.destinatario.toString()).setDisabled(true);
			/**Nro Radicado. **/
			editForm.getField(NovedadContratoDS.Fields.no_radicado.toString()).setDisabled(true);
			/**Cargo carrespondiente al Destinatario **/
			editForm.getField(NovedadContratoDS.Fields.destinatario_cargo.toString()).setDisabled(true);
			/**Objeto del Certificado. **/
			editForm.getField(NovedadContratoDS.Fields.objeto.toString()).setDisabled(true);
			/**Datos **/
			editForm.getField(NovedadContratoDS.Fields.valor_desembolsado.toString()).setDisabled(true);
			// These disable calls match the fields eventoBoton1 enables for signed rows; any field
			// added there needs a matching line here.
			editForm.getField(NovedadContratoDS.Fields.valor_rendimientos.toString()).setDisabled(true);
			editForm.getField(NovedadContratoDS.Fields.valor_no_ejecutado.toString()).setDisabled(true);
			editForm.getField(NovedadContratoDS.Fields.valor_no_reconocido.toString()).setDisabled(true);
			editForm.getField(NovedadContratoDS.Fields.valor_intereses_mora.toString()).setDisabled(true);
			editForm.getField(NovedadContratoDS.Fields.indexacion.toString()).setDisabled(true);
			editForm.getField(NovedadContratoDS.Fields.valor_intereses_banco.toString()).setDisabled(true);
			editForm.getField(NovedadContratoDS.Fields.reintegros_efectuados.toString()).setDisabled(true);
			editForm.getField(NovedadContratoDS.Fields.valor_ajuste_banco.toString()).setDisabled(true);
			editForm.getField(NovedadContratoDS.Fields.valor_ajuste_indexacion.toString()).setDisabled(true);
			editForm.getField(NovedadContratoDS.Fields.valor_ajuste_mora.toString()).setDisabled(true);
			
			editForm.getField(NovedadContratoDS.Fields.observaciones.toString()).setDisabled(true);
			editForm.getField(NovedadContratoDS.Fields.fecha_legalizacion.toString()).setDisabled(true);
			editForm.getField(NovedadContratoDS.Fields.dias_leg.toString()).setDisabled(true);
			editForm.getField(NovedadContratoDS.Fields.fecha_legalizacion_limite.toString()).setDisabled(true);
			editForm.getField(NovedadContratoDS.Fields.fecha_inicial_indexacion.toString()).setDisabled(true);
			editForm.getField(NovedadContratoDS.Fields.fecha_final_indexacion.toString()).setDisabled(true);
			editForm.getField(NovedadContratoDS.Fields.obser_indexacion.toString()).setDisabled(true);
			editForm.getField(NovedadContratoDS.Fields.obser_interes_banco.toString()).setDisabled(true);
			editForm.getField(NovedadContratoDS.Fields.obser_saldo_pendiente.toString()).setDisabled(true);
			editForm.getField(NovedadContratoDS.Fields.obser_interes_mora.toString()).setDisabled(true);
			
			
			/**Anexo Certificado **/
			editForm.getField(NovedadContratoDS.Fields.anexo_cetificado.toString()).setDisabled(true);
			
		}
	}

	/**
	 * Prints the selected novedad's certificate as a PDF by passing its novedad and contract ids
	 * to the report; nothing happens without a grid selection.
	 */
	protected void eventoBoton4() {
		// The local record reads the grid's current selection and hides the field of the same
		// name.
		ListGridRecord record = getListGrid().getSelectedRecord();
		if (record != null) {
			Record rec = new Record();
			rec.setAttribute(NovedadContratoDS.Fields.id_novedad_contrato.toString(), record.getAttribute(NovedadContratoDS.Fields.id_novedad_contrato.toString()));
			rec.setAttribute(NovedadContratoDS.Fields.id_contrato.toString(), record.getAttribute(NovedadContratoDS.Fields.id_contrato.toString()));

			jasperService(ConsultaGenerica.FormatJasper.PDF, "caco_certificado_novedad", rec);
		}
	}
	
	/**
	 * Same report and parameters as eventoBoton4, but produced in ODT format.
	 */
	protected void eventoBoton5() {
		ListGridRecord record = getListGrid().getSelectedRecord();
		if (record != null) {
			Record rec = new Record();
			rec.setAttribute(NovedadContratoDS.Fields.id_novedad_contrato.toString(), record.getAttribute(NovedadContratoDS.Fields.id_novedad_contrato.toString()));
			rec.setAttribute(NovedadContratoDS.Fields.id_contrato.toString(), record.getAttribute(NovedadContratoDS.Fields.id_contrato.toString()));

			jasperService(ConsultaGenerica.FormatJasper.ODT, "caco_certificado_novedad", rec);
		}
	}
	
	/**
	 * Signs the selected novedad: after confirmation it sends an update to the state data source
	 * and then refreshes the screens by the result.
	 */
	protected void eventoBoton6() {
		final Record rec = new Record();
		rec.setAttribute(NovedadContratoDS.Fields.id_novedad_contrato.toString(), getSelectedRecord().getAttribute(
						NovedadContratoDS.Fields.id_novedad_contrato.toString()));

		// Extra request attribute sent with the id; its meaning is set by the server side.
		rec.setAttribute("tipo_boton", "1");
		// Inicio Cuadro de alerta
		SC.confirm("AVISO: Esta seguro de Firmar el Certificado.",new BooleanCallback() {
							@Override
							public void execute(Boolean value) {
								// Only an explicit confirmation sends the update; cancelling does
								// nothing.
								if (value) {
									NovedadContratoEstadoDS.getInstance().updateData(rec,new DSCallback() {
										@Override
										public void execute(
												DSResponse response,
												Object rawData,
												DSRequest request) {
											// Shows any error carried by the response before
											// branching on the status.
											WinModalError.mostrarMensaje(response, rawData, request);
											// On failure, only this list is refreshed.
											if (response.getStatus() != com.smartgwt.client.rpc.RPCResponse.STATUS_SUCCESS) {
												eventoFiltrarTransaction();
											} else {
												AlertMessagePanel.getInstance().successfulMessage("Firmado exitoso.");
												// On success, both lists are refreshed before
												// returning to the parent, so the parent shows the
												// signed state.
												eventoFiltrarTransaction();
												getPadre().eventoFiltrarTransaction();
												eventoVolverTransaction();
											}
										}
									});
								}
							}
						});
	}

	/**
	 * Branches on the stored row's no_pazysalvo: if it is set, the Paz y Salvo PDF is downloaded;
	 * if it is null, the document is generated after confirmation. This matches the "Descargar"
	 * and "Generar" titles set in cambiaSelectedRecord.
	 */
	protected void eventoBoton7() {
		if (this.record.getAttributeAsString(
				NovedadContratoDS.Fields.no_pazysalvo.toString()) != null){
			// The download reads its ids from the grid's current selection, not from the stored
			// row.
			ListGridRecord record = getListGrid().getSelectedRecord();
			if (record != null) {
				Record rec = new Record();
				rec.setAttribute(NovedadContratoDS.Fields.id_novedad_contrato.toString(),record.getAttribute(
				NovedadContratoDS.Fields.id_novedad_contrato.toString()));
				rec.setAttribute(NovedadContratoDS.Fields.id_contrato.toString(),record.getAttribute(
				NovedadContratoDS.Fields.id_contrato.toString()));
				jasperService(ConsultaGenerica.FormatJasper.PDF,"caco_inf_pazysalvo", rec);
			}
		}else {
			// Generation sends the stored row's novedad and contract ids as fetch criteria.
			final Criteria cri = new Criteria();
			cri.setAttribute(NovedadContratoDS.Fields.id_novedad_contrato.toString(),this.record.getAttribute(
			NovedadContratoDS.Fields.id_novedad_contrato.toString()));
			cri.setAttribute(NovedadContratoDS.Fields.id_contrato.toString(),this.record.getAttribute(
			NovedadContratoDS.Fields.id_contrato.toString()));
			// Inicio Cuadro de alerta
			SC.confirm("AVISO: Esta seguro de Generar el Paz y Salvo.",new BooleanCallback() {
								@Override
								public void execute(Boolean value) {
									
										// The fetch runs only when the user confirms.
										if (value) {
											GenPazySalvoDS.getInstance().fetchData(cri, new DSCallback() {
																public void execute(DSResponse response,Object rawData,DSRequest request) {
																	// Shows any server error first; a non-zero status is
																	// treated as failure, the same test as
																	// STATUS_SUCCESS in eventoBoton6.
																	WinModalError.mostrarMensaje(response,rawData,request);
																	if (response.getStatus() != 0) {
																		eventoFiltrarTransaction();
																			return;
																	} else {
																		// After success the list is refreshed; once the
																		// selected row carries a no_pazysalvo, this same
																		// button downloads the document instead.
																		AlertMessagePanel.getInstance().successfulMessage("Generaci\u00f3n exitoso.");
																		eventoFiltrarTransaction();
																	}
																}
															});
										}
								}
								});
		}
	}

}
