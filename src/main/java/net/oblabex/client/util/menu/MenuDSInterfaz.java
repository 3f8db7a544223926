package net.oblabex.client.util.menu;

import com.smartgwt.client.data.DataSource;

/** Describe el datasource del árbol de menú: atributos de título, de hoja y de consulta de los hijos */
public interface MenuDSInterfaz {

	DataSource getDataSource();

	String getAtributoTitulo();

	String getAtributoHoja();

	String[] getAtributosDeConsulta();
}
