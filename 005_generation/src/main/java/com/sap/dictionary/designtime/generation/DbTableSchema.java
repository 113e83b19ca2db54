/*
 * Renders one expanded dictionary database table as an XML Dbtable document. doGenerate takes the
 * table, helper, encoding and two services out of the root context map and hands them to v_main.
 * v_main prints the header and table properties, then the columns with optional per-database type
 * info. It then prints the primary key, indexes, technical info, database-exclusive info and
 * db-specific key/value elements, each only when its exists flag holds. Most scalar getters are
 * guarded: any exception other than IOException is dropped and leaves that element's text empty,
 * while an IOException still aborts generation.
 */
package com.sap.dictionary.designtime.generation;

import com.sap.ide.generationfwk.velocity.runtime.CompiledTemplateBase;

import java.io.IOException;
import java.util.Map;

public class DbTableSchema extends CompiledTemplateBase
{
	/**
	 * Creates a template without a parent by passing null to the other constructor.
	 */
	public DbTableSchema()
	{
		this(null);
	}

	public DbTableSchema(CompiledTemplateBase parentTemplate)
	{
		super(parentTemplate);
	}

	/**
	 * Hands the base class a new TemplateHelper whenever it requests one.
	 */
	protected Object doCreateTemplateHelper()
	{
		return new com.sap.dictionary.designtime.generation.TemplateHelper();
	}

	protected void doGenerate(Map rootContext) throws IOException
	{
		// The five values are read by key and cast. A missing key becomes null, and a null dbtable
		// makes v_main fail at its first getName call.
		v_main((com.sap.dictionary.designtime.DtDbTableExpanded) rootContext.get("dbtable"),
				(com.sap.dictionary.designtime.generation.TemplateHelper) rootContext.get("helper"),
				(java.lang.String) rootContext.get("encoding"),
				(com.sap.dictionary.tools.generation.naming.NamingService) rootContext.get("namingService"),
				(com.sap.dictionary.tools.generation.dependency.DependencyService) rootContext.get("dependencyService"));
	}

	/**
	 * Builds the whole document in a single pass over _dbtable. The locals declared up front are
	 * shared by several sections: _key serves every key/value loop, and _databaseInfo and _dbexcl
	 * serve both the per-index and the table-level database-exclusive lists. Each is reassigned
	 * before it is read.
	 */
	public void v_main(com.sap.dictionary.designtime.DtDbTableExpanded _dbtable,
			com.sap.dictionary.designtime.generation.TemplateHelper _helper, java.lang.String _encoding,
			com.sap.dictionary.tools.generation.naming.NamingService _namingService,
			com.sap.dictionary.tools.generation.dependency.DependencyService _dependencyService) throws IOException

	{
		java.util.ArrayList _databaseInfo = null;
		com.sap.dictionary.designtime.DtDatabaseInfoExpanded _dbexcl = null;
		com.sap.dictionary.designtime.DtIndexExpanded _index = null;
		java.util.ArrayList _indexes = null;
		java.util.HashMap _dbSpecificInfoPk = null;
		java.util.HashMap _columns = null;
		com.sap.dictionary.designtime.DtIndexColumnExpanded _indexcolumn = null;
		java.util.HashMap _dbSpecificInfo = null;
		java.util.HashMap _typeInfos = null;

		java.lang.String _keyElement = null;
		com.sap.dictionary.designtime.DtTypeInfoForDatabase _typeInfo = null;
		java.util.ArrayList _primaryKey = null;
		com.sap.dictionary.designtime.DtColumnExpanded _column = null;
		java.util.HashMap _dbSpecificInfoIndex = null;
		java.lang.String _key = null;
		initialize();
		print("<?xml version=\"1.0\" encoding=\"");
		print(_encoding);
		print("\"?>");
		nl();
		print("<Dbtable name=\"");
		// getName is not wrapped, so any exception it throws ends generation, unlike the guarded
		// getters below.
		print(_dbtable.getName());
		print("\" creation-date=\"");
		// This guard pattern is used throughout. IOException is rethrown so output failures still
		// abort, while any other exception from the getter is dropped and the attribute is left
		// empty, e.g. creation-date="".
		try
		{
			print(_dbtable.getCreationDate());
		} catch (IOException e)
		{
			throw e;
		} catch (Exception e)
		{
		}
		print("\">");
		nl();
		print("      <properties>");
		nl();
		print("           <author>");
		try
		{
			print(_dbtable.getAuthor());
		} catch (IOException e)
		{
			throw e;
		} catch (Exception e)
		{
		}
		print("</author>      ");
		nl();
		print("           <description language=\"");
		// Language and description are guarded separately, so a failing getLanguage still lets the
		// description text be printed.
		try
		{
			print(_dbtable.getLanguage());
		} catch (IOException e)
		{
			throw e;
		} catch (Exception e)
		{
		}
		print("\">");
		try
		{
			print(_dbtable.getDescription());
		} catch (IOException e)
		{
			throw e;
		} catch (Exception e)
		{
		}
		print("</description>                ");
		nl();
		print("      </properties>");
		nl();
		// Predefined action, position relevance and deployment status are printed as the getters
		// return them, each behind the same guard.
		print("      <predefined-action>");
		try
		{
			print(_dbtable.getPredefinedAction());
		} catch (IOException e)
		{
			throw e;
		} catch (Exception e)
		{
		}
		print("</predefined-action>");
		nl();
		print("     <position-is-relevant>");
		try
		{
			print(_dbtable.getPositionIsRelevant());
		} catch (IOException e)
		{
			throw e;
		} catch (Exception e)
		{
		}
		print("</position-is-relevant>");
		nl();
		print("     <deployment-status>");
		try
		{
			print(_dbtable.getDeploymentStatus());
		} catch (IOException e)
		{
			throw e;
		} catch (Exception e)
		{
		}
		print("</deployment-status>      ");
		nl();
		print("      ");
		// Every item that iterate returns for this map is cast to DtColumnExpanded, so a
		// non-column item throws ClassCastException and stops generation.
		_columns = _dbtable.getColumns();
		print("     <columns>");
		nl();

		print("     ");
		{
			java.util.Iterator it0 = iterate(_columns);
			while (it0.hasNext())
			{
				_column = (com.sap.dictionary.designtime.DtColumnExpanded) it0.next();
				print("        <column name = \"");
				// Name, position, built-in type and Java SQL type name are printed unguarded, so a
				// failure in any of them propagates.
				print(_column.getName());
				print("\">");
				nl();
				print("            <position>");
				print(_column.getPosition());
				print("</position>");
				nl();
				print("            <builtIn-type>");
				print(_column.getBuiltInType());
				print("</builtIn-type>");
				nl();
				print("            <java-sql-type>");
				print(_column.getJavaSqlTypeName());
				print("</java-sql-type>");
				nl();
				nl();
				print("            ");
				// The types-info-additional block appears only when getTypeInfoExists is true.
				// getTypeInfo must then return a non-null map, since keySet is called on it
				// directly.
				if (_column.getTypeInfoExists())
				{
					_typeInfos = _column.getTypeInfo();
					print("               <types-info-additional>   ");
					nl();
					nl();

					print("               ");
					{
						java.util.Iterator it1 = iterate(_typeInfos.keySet());
						while (it1.hasNext())
						{
							// Keys must be Strings because of the cast; each one maps to the
							// DtTypeInfoForDatabase printed in this block.
							_key = (String) it1.next();
							// If a key maps to null, each getter below throws
							// NullPointerException, which the guards swallow. The block still
							// prints, with empty database, db-type and java-sql-type elements.
							_typeInfo = (com.sap.dictionary.designtime.DtTypeInfoForDatabase) _typeInfos.get(_key);
							nl();
							print("                   <type-info-additional>");
							nl();
							print("                         <database>");
							try
							{
								print(_typeInfo.getDatabaseName());
							} catch (IOException e)
							{
								throw e;
							} catch (Exception e)
							{
							}
							print("</database>");
							nl();
							print("                         <db-type>");
							try
							{
								print(_typeInfo.getDbTypeName());
							} catch (IOException e)
							{
								throw e;
							} catch (Exception e)
							{
							}
							print("</db-type>");
							nl();
							print("                        <java-sql-type>");
							try
							{
								print(_typeInfo.getJavaSqlTypeName());
							} catch (IOException e)
							{
								throw e;
							} catch (Exception e)
							{
							}
							print("</java-sql-type>");
							nl();
							print("                   </type-info-additional>");
							nl();
							print("               ");
						}
						nl();
						print("              </types-info-additional>");
						nl();
						print("            ");
					}
				}
				nl();
				print("            <length>");
				// Length is unguarded, while decimals, the not-null flag and the default value
				// below are guarded, so only those three can come out empty.
				print(_column.getLength());
				print("</length>");
				nl();
				print("            <decimals>");
				try
				{
					print(_column.getDecimals());
				} catch (IOException e)
				{
					throw e;
				} catch (Exception e)
				{
				}
				print("</decimals>");
				nl();
				print("            <is-not-null>");
				try
				{
					print(_column.getIsNotNull());
				} catch (IOException e)
				{
					throw e;
				} catch (Exception e)
				{
				}
				print("</is-not-null>");
				nl();
				print("            <default-value>");
				try
				{
					print(_column.getDefaultValue());
				} catch (IOException e)
				{
					throw e;
				} catch (Exception e)
				{
				}
				print("</default-value>");
				nl();
				print("        </column>");
				nl();
				print("     ");
			}
		}
		print("     </columns>");
		nl();
		print("      ");
		// The primary key section is emitted only when its exists flag holds. Its tabname repeats
		// the table's own name rather than reading one from the key.
		if (_dbtable.getPrimaryKeyExists())
		{
			_primaryKey = _dbtable.getPrimaryKey();
			print("        <primary-key>");
			nl();
			print("            <tabname>");
			print(_dbtable.getName());
			print("</tabname>");
			nl();
			print("            <columns>");
			nl();

			print("            ");
			{
				// Each primary-key item is cast to String and printed as one column element, so a
				// list holding other objects throws ClassCastException.
				java.util.Iterator it01 = iterate(_primaryKey);
				while (it01.hasNext())
				{
					_keyElement = (String) it01.next();
					print("               <column>");
					print(_keyElement);
					print("</column>");
					nl();
					print("            ");
				}
				print("            </columns>");
				nl();
				print("            ");
			}
			nl();
			print("            ");
			// Primary-key db specifics sit inside primary-key and are printed only under their own
			// flag, so a table can have a key without them.
			if (_dbtable.getDbSpecificInfoPrimaryKeyExists())
			{
				_dbSpecificInfoPk = _dbtable.getDbSpecificInfoPrimaryKey();
				print("               <db-specifics>");
				nl();

				print("               ");
				{
					java.util.Iterator it02 = iterate(_dbSpecificInfoPk.keySet());
					while (it02.hasNext())
					{
						// Each String key is printed as an element name around its looked-up
						// value: key k with value v yields <k>, then v on its own line, then </k>.
						_key = (String) it02.next();
						print("                 <");
						try
						{
							print(_key);
						} catch (IOException e)
						{
							throw e;
						} catch (Exception e)
						{
						}
						print(">");
						nl();
						print("                   ");
						try
						{
							print(_dbSpecificInfoPk.get(_key));
						} catch (IOException e)
						{
							throw e;
						} catch (Exception e)
						{
						}
						nl();
						print("                </");
						try
						{
							print(_key);
						} catch (IOException e)
						{
							throw e;
						} catch (Exception e)
						{
						}
						print(">");
						nl();
						print("               ");
					}
					print("               </db-specifics>");
					nl();
					print("            ");
				}
			}
			print("            ");
			nl();
			print("         </primary-key>");
			nl();
			print("     ");
		}
		print("     ");
		// Index output is gated by getIndexesExist. Each list item is cast to DtIndexExpanded and
		// printed with its own name, the table name it reports, its properties, uniqueness and
		// deployment status.
		if (_dbtable.getIndexesExist())
		{
			_indexes = _dbtable.getIndexes();
			print("       <indexes>");
			nl();

			print("       ");
			{
				java.util.Iterator it01 = iterate(_indexes);
				while (it01.hasNext())
				{
					_index = (com.sap.dictionary.designtime.DtIndexExpanded) it01.next();
					print("          <index name=\"");
					// The index name and table name are unguarded; the remaining index fields use
					// the guard pattern.
					print(_index.getName());
					print("\">");
					nl();
					print("                  <tabname>");
					print(_index.getTableName());
					print("</tabname>");
					nl();
					print("                  <properties>");
					nl();
					print("                       <author>");
					try
					{
						print(_index.getAuthor());
					} catch (IOException e)
					{
						throw e;
					} catch (Exception e)
					{
					}
					print("</author>                  ");
					nl();
					print("                      <description language=\"");
					try
					{
						print(_index.getLanguage());
					} catch (IOException e)
					{
						throw e;
					} catch (Exception e)
					{
					}
					print("\">");
					try
					{
						print(_index.getDescription());
					} catch (IOException e)
					{
						throw e;
					} catch (Exception e)
					{
					}
					print("</description>                        ");
					nl();
					print("                  </properties>");
					nl();
					print("                  <is-unique>");
					try
					{
						print(_index.getIsUnique());
					} catch (IOException e)
					{
						throw e;
					} catch (Exception e)
					{
					}
					print("</is-unique>");
					nl();
					print("                  <deployment-status>");
					try
					{
						print(_index.getDeploymentStatus());
					} catch (IOException e)
					{
						throw e;
					} catch (Exception e)
					{
					}
					print("</deployment-status>     ");
					nl();
					print("                  ");
					nl();
					print("                  <columns>");
					nl();

					print("                  ");
					{
						// Index columns are iterated straight from getColumns with no exists
						// check, so an index whose columns yield no items prints an empty columns
						// element.
						java.util.Iterator it1 = iterate(_index.getColumns());
						while (it1.hasNext())
						{
							_indexcolumn = (com.sap.dictionary.designtime.DtIndexColumnExpanded) it1.next();
							nl();
							print("                  <column>");
							nl();
							print("                          <name>");
							print(_indexcolumn.getName());
							print("</name>");
							nl();
							print("                          <is-descending>");
							try
							{
								print(_indexcolumn.getIsDescending());
							} catch (IOException e)
							{
								throw e;
							} catch (Exception e)
							{
							}
							print("</is-descending>");
							nl();
							print("                   </column>");
							nl();
							print("                    ");
						}
						nl();
						print("                   </columns>");
						nl();
						print("                  ");
					}
					// Per-index database-exclusive entries are printed only when the index reports
					// them. This fills _databaseInfo and _dbexcl, which the table-level section
					// later reassigns.
					if (_index.getDatabaseInfoExists())
					{
						_databaseInfo = _index.getDatabaseInfo();
						print("                 <database-exclusive-info>   ");
						nl();
						nl();

						print("                 ");
						{
							java.util.Iterator it11 = iterate(_databaseInfo);
							while (it11.hasNext())
							{
								// Each entry gives a database name and a delete-if-existing flag.
								// Both are guarded, so a failing getter leaves only that element
								// empty.
								_dbexcl = (com.sap.dictionary.designtime.DtDatabaseInfoExpanded) it11.next();
								print(" ");
								nl();
								print("                 <database-exclusive>");
								nl();
								print("                      <database>");
								try
								{
									print(_dbexcl.getDatabaseName());
								} catch (IOException e)
								{
									throw e;
								} catch (Exception e)
								{
								}
								print("</database>");
								nl();
								print("                      <delete-if-existing>");
								try
								{
									print(_dbexcl.getDeleteIfExisting());
								} catch (IOException e)
								{
									throw e;
								} catch (Exception e)
								{
								}
								print("</delete-if-existing>                      ");
								nl();
								print("                 </database-exclusive>");
								nl();
								print("                ");
							}
							nl();
							print("              </database-exclusive-info>");
							nl();
							print("              ");
						}
					}
					print("              ");
					nl();
					print("              ");
					// Index db specifics follow the same key-to-element layout as the primary-key
					// ones, with their own exists flag.
					if (_index.getDbSpecificInfoExists())
					{
						_dbSpecificInfoIndex = _index.getDbSpecificInfo();
						print("                 <db-specifics>");
						nl();

						print("                 ");
						{
							java.util.Iterator it11 = iterate(_dbSpecificInfoIndex.keySet());
							while (it11.hasNext())
							{
								_key = (String) it11.next();
								print("                   <");
								try
								{
									print(_key);
								} catch (IOException e)
								{
									throw e;
								} catch (Exception e)
								{
								}
								print(">");
								nl();
								print("                     ");
								try
								{
									print(_dbSpecificInfoIndex.get(_key));
								} catch (IOException e)
								{
									throw e;
								} catch (Exception e)
								{
								}
								nl();
								print("                  </");
								try
								{
									print(_key);
								} catch (IOException e)
								{
									throw e;
								} catch (Exception e)
								{
								}
								print(">");
								nl();
								print("                 ");
							}
							print("                 </db-specifics>");
							nl();
							print("              ");
						}
					}
					print("                   ");
					nl();
					print("           </index>");
					nl();
					print("           ");
				}
				print("       </indexes>");
				nl();
				print("     ");
			}
		}
		print("     ");
		// Technical info needs no collection: the three values come straight from the table, each
		// guarded, and the whole block is skipped when getTechnicalInfoExists is false.
		if (_dbtable.getTechnicalInfoExists())
		{
			print("     <technical-info>");
			nl();
			print("            <size-category>");
			try
			{
				print(_dbtable.getSizeCategory());
			} catch (IOException e)
			{
				throw e;
			} catch (Exception e)
			{
			}
			print("</size-category>     ");
			nl();
			print("            <is-buffered>");
			try
			{
				print(_dbtable.getIsBuffered());
			} catch (IOException e)
			{
				throw e;
			} catch (Exception e)
			{
			}
			print("</is-buffered>");
			nl();
			print("            <gen-key-count>");
			try
			{
				print(_dbtable.getGenKeyCount());
			} catch (IOException e)
			{
				throw e;
			} catch (Exception e)
			{
			}
			print("</gen-key-count>");
			nl();
			print("     </technical-info>");
			nl();
			print("    ");
		}
		print("    ");
		// Table-level database-exclusive info reassigns _databaseInfo from the table, so values
		// left over from the last index are not read here.
		if (_dbtable.getDatabaseInfoExists())
		{
			nl();
			print("    ");
			_databaseInfo = _dbtable.getDatabaseInfo();
			print("    <database-exclusive-info>   ");
			nl();
			nl();

			print("        ");
			{
				java.util.Iterator it01 = iterate(_databaseInfo);
				while (it01.hasNext())
				{
					_dbexcl = (com.sap.dictionary.designtime.DtDatabaseInfoExpanded) it01.next();
					nl();
					print("            <database-exclusive>");
					nl();
					print("                 <database>");
					try
					{
						print(_dbexcl.getDatabaseName());
					} catch (IOException e)
					{
						throw e;
					} catch (Exception e)
					{
					}
					print("</database>");
					nl();
					print("                 <delete-if-existing>");
					try
					{
						print(_dbexcl.getDeleteIfExisting());
					} catch (IOException e)
					{
						throw e;
					} catch (Exception e)
					{
					}
					print("</delete-if-existing>                 ");
					nl();
					print("            </database-exclusive>");
					nl();
					print("        ");
				}
				nl();
				print("    </database-exclusive-info>");
				nl();
				nl();
				print("    ");
			}
		}
		print("    ");
		nl();
		print("    ");
		// Table-level db specifics come last before the closing tag. They use the same
		// String-key-to-element layout, taken from getDbSpecificInfo.
		if (_dbtable.getDbSpecificInfoExists())
		{
			_dbSpecificInfo = _dbtable.getDbSpecificInfo();
			print("        <db-specifics>");
			nl();
			print("         ");
			nl();
			print("           ");
			{
				java.util.Iterator it01 = iterate(_dbSpecificInfo.keySet());
				while (it01.hasNext())
				{
					_key = (String) it01.next();
					print("              <");
					try
					{
						print(_key);
					} catch (IOException e)
					{
						throw e;
					} catch (Exception e)
					{
					}
					print(">");
					nl();
					print("                ");
					try
					{
						print(_dbSpecificInfo.get(_key));
					} catch (IOException e)
					{
						throw e;
					} catch (Exception e)
					{
					}
					nl();
					print("              </");
					try
					{
						print(_key);
					} catch (IOException e)
					{
						throw e;
					} catch (Exception e)
					{
					}
					print(">");
					nl();
					print("           ");
				}
				nl();
				print("        </db-specifics>");
				nl();
				print("    ");
			}
		}
		// The closing Dbtable tag is printed after all optional sections, whichever of them ran.
		nl();
		print("</Dbtable>");
		nl();
	}
}
