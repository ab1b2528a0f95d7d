package com.ralnoro.analytics.riskhp.mid;

import com.ralnoro.analytics.riskhp.api.Base36;
import com.ralnoro.analytics.riskhp.api.CubeInfo;
import com.ralnoro.analytics.riskhp.api.ItemType;
import com.ralnoro.analytics.riskhp.api.Metadata;
import com.ralnoro.analytics.riskhp.api.Restriction;
import com.ralnoro.analytics.riskhp.api.RiskFactor;
import com.ralnoro.analytics.riskhp.api.RiskFactorArray;
import com.ralnoro.analytics.riskhp.api.RiskFactorDriver;
import com.ralnoro.analytics.riskhp.api.RiskFactorGroup;
import com.ralnoro.analytics.riskhp.api.Statistic;
import com.ralnoro.analytics.riskhp.api.TypedVariable;
import com.ralnoro.analytics.riskhp.api.Variable;
import com.ralnoro.analytics.riskhp.mid.results.Capabilities;
import com.ralnoro.analytics.riskhp.mid.results.CashFlowLeg;
import com.ralnoro.analytics.riskhp.mid.results.ClassVariable;
import com.ralnoro.analytics.riskhp.mid.results.ClassVariableFilter;
import com.ralnoro.analytics.riskhp.mid.results.ExternalLink;
import com.ralnoro.analytics.riskhp.mid.results.Hierarchy;
import com.ralnoro.analytics.riskhp.mid.results.Horizon;
import com.ralnoro.analytics.riskhp.mid.results.InstrumentType;
import com.ralnoro.analytics.riskhp.mid.results.OutputVariable;
import com.ralnoro.analytics.riskhp.mid.results.ResultSet;
import com.ralnoro.analytics.riskhp.mid.results.RiskCube;
import com.ralnoro.framework.commons.holders.LocaleHolder;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;

/**
 * Holds the server's metadata and builds the default view from it. The setters further down fill
 * the default lists only when the server sent none.
 */
public class RestProcConnection implements HpRiskConnection {

	/**
	 * Sorts by name with a collator for the current locale. PRIMARY strength ignores case and
	 * accent differences, so "abc" and "ABC" compare equal and keep their input order.
	 */
	private class VariableSorter {
		Collator caseInsCollator = Collator.getInstance(LocaleHolder.get()); 
		private VariableSorter() { caseInsCollator.setStrength(Collator.PRIMARY);  }
		/**
		 * Sorts a copy, so the cached list keeps the server's order. A null or empty list gives an
		 * immutable empty list.
		 */
		private <V extends Variable> List<V> sortVariables( ItemType type, List<V> list ) {
			if ( CollectionUtils.isEmpty(list))
				return Collections.emptyList() ;
			long startTime = System.currentTimeMillis() ;
			List<V> data = new ArrayList<V>(list) ;
			Collections.sort(data, new Comparator<V>() {
				@Override
				public int compare(V o1, V o2) {
					return caseInsCollator.compare(o1.getName(), o2.getName()) ;
				}				
			});
			log.trace("Elapsed time to sort " + type.getUrlToken() + " -- " + 
					(System.currentTimeMillis()-startTime) + "ms") ;
			return data ;
		}
	}

	//the REST data from the server
	private List<ClassVariable>		classVariables ;
	private Map<String,ClassVariable>	classVariableIdMap ;
	private List<Hierarchy>	        hierarchies ;
	private List<Horizon>			horizons ;
	private Map<String,Horizon>		horizonIdMap ;
	private boolean					hideMtm = false ;
	private List<OutputVariable>	outputVariables ;
	private Map<String, OutputVariable>	outputVariableIdMap ;
	private List<TypedVariable>		instrumentVariables ;
	private Map<String,TypedVariable>	instrumentVariableIdMap ;
	private List<Statistic>			statistics ;
	private Map<String,Statistic>		statisticIdMap ;
	private List<ExternalLink>      externalLinks ;	
	private Map<String, ResultSet>  resultSetIdMap ;
	private List<RiskFactor>        riskFactors ;
	private List<RiskFactorArray>   riskFactorArrays ;
	private List<RiskFactorGroup>   riskFactorGroups ;
	private List<RiskFactorDriver>  riskFactorDrivers ;
	
	//data from the server with options
	private List<Integer>					defaultClassVariables ;
	private List<Capabilities>				capabilities ;
	private Map<String, RiskCube>			riskCubeIdMap ;
	private List<CubeInfo>          		cubeInfos ;
	private List<Horizon>					defaultHorizons2 ;
	private List<OutputVariable>			defaultOutputVariables2 ;
	private Map<String, TypedVariable>		computedVariableIdMap ;
	private Map<String, TypedVariable>		benchmarkVariableIdMap ;
	private Map<String, CashFlowLeg>		cashFlowLegIdMap ;
	private List<String>					requiredInstrumentVariables ;
	private List<String>					defaultInstrumentVariables ;
	private List<ClassVariableFilter>		defaultFilters ;
	private List<InstrumentType>	        instrumentTypes ;
	private List<Map<String,String>>	    filters ;
	private List<Statistic>					defaultStatistics2 ;
	private List<Statistic>					defaultRowStatistics2 ;
	private List<Statistic>					defaultUserStatistics2 ;
	
	@Override
	public synchronized Metadata getMetadata() throws Exception {
		Metadata metadata = new Metadata() ;
		metadata.setCapabilities(this.capabilities);
		metadata.setCubeInfos(this.cubeInfos);
		metadata.setQueryOptions(getQueryOptions());
		metadata.setClassVariables(this.classVariableIdMap);
		metadata.setHierarchies(hierarchies);
		metadata.setRiskCubes(this.riskCubeIdMap);
		metadata.setHorizons(this.horizonIdMap);
		metadata.setBenchmarkVariables(this.benchmarkVariableIdMap);
		metadata.setComputedVariables(this.computedVariableIdMap);
		metadata.setInstrumentVariables(this.instrumentVariableIdMap);
		metadata.setRequiredInstrumentVariables(this.requiredInstrumentVariables);
		metadata.setInstrumentTypes(this.instrumentTypes);
		metadata.setOutputVariables(this.outputVariableIdMap) ;
		metadata.setStatistics(this.statisticIdMap) ;
		metadata.setCashFlowLegs(this.cashFlowLegIdMap);
		metadata.setExternalLinks(this.externalLinks);
		metadata.setResultSets(this.resultSetIdMap) ;

		VariableSorter sorter = new VariableSorter() ;
		metadata.setRiskFactors(sorter.sortVariables(ItemType.riskFactor, riskFactors));
		metadata.setRiskFactorArrays(sorter.sortVariables(ItemType.riskFactorArray, riskFactorArrays));
		metadata.setRiskFactorDrivers(sorter.sortVariables(ItemType.riskFactorDriver, riskFactorDrivers));
		metadata.setRiskFactorGroups(sorter.sortVariables(ItemType.riskFactorGroup, riskFactorGroups));
		
		metadata.setFilters(filters);

		metadata.setDefaultClassVariables(getDefaultClassVariables(defaultClassVariables));

		metadata.setDefaultInstrumentVariables(getDefaultInstrumentVariables(defaultInstrumentVariables));

		metadata.setDefaultTuples(getDefaultTuples());

		metadata.setDefaultFilters(defaultFilters);

		metadata.setRestrictions(getRestrictions()) ;
		
		return metadata ;

	}
	
	/**
	 * Indexes are positions in classVariables. An index out of range throws instead of being
	 * skipped.
	 */
	private List<String> getDefaultClassVariables( List<Integer> indexes ) {
		List<String> defaultClassVariables = new ArrayList<String>(0);

		for ( Integer index : indexes ) {
			ClassVariable classVariable = this.classVariables.get(index) ;
			defaultClassVariables.add(classVariable.getId());
		}

		// With no server defaults, pick the class variable with the smallest positive count. The
		// scan stops at the first minimum of 20 or less. Example: counts 500, 30, 12, 5 give the
		// one with 12, and 5 is never reached.
		if ( defaultClassVariables.size() == 0 ) {
			int minCount = Integer.MAX_VALUE ;
			ClassVariable minClassVariable = null ;
			for ( int i = 0; i < this.classVariables.size(); i++) {
				ClassVariable classVariable = this.classVariables.get(i) ;
				int count = classVariable.getCount();
				if ( count > 0 && count < minCount ) {
					minCount = count ;
					minClassVariable = classVariable ;
				}
				if ( minCount <= 20 ) {
					break ;
				}
			}
			// No count was positive, so fall back to the first class variable. This needs at least
			// one class variable.
			if ( minClassVariable == null ) {
				minClassVariable = this.classVariables.get(0) ;
			}
			defaultClassVariables.add(minClassVariable.getId()) ;			
		}  

		return defaultClassVariables ;
	}	
	
	private List<String> getDefaultInstrumentVariables( List<String> defaultInstrumentVariables ) {
		// A non-empty server list is returned as it is, not copied.
		if ( defaultInstrumentVariables != null&& defaultInstrumentVariables.size() > 0 ) {
			return defaultInstrumentVariables ;
		}

		defaultInstrumentVariables = new ArrayList<String>() ;
		for ( ClassVariable classVariable : this.classVariables ) {
			if ( StringUtils.isNotEmpty( classVariable.getInstrumentVariableId() ) ) {
				defaultInstrumentVariables.add(classVariable.getInstrumentVariableId()) ;
			}
		}
		
		// The limit is checked only after each whole step. The class-variable pass is never cut
		// short, and later passes stop once the size exceeds 50, so the result can hold 51 entries
		// or more.
		if ( defaultInstrumentVariables.size() > 50 ) {
			return defaultInstrumentVariables;
		}

		addSystemInstrumentVariables(defaultInstrumentVariables);		
		if ( defaultInstrumentVariables.size() > 50 ) {
			return defaultInstrumentVariables;
		}

		if ( defaultInstrumentVariables.size() < this.instrumentVariables.size() ) {
			for ( int i = 0; i < this.instrumentVariables.size(); i++ ) {
				TypedVariable instrumentVariable = this.instrumentVariables.get(i) ;
				// Instrument variables already listed are skipped, so this pass adds no
				// duplicates.
				if ( !defaultInstrumentVariables.contains(instrumentVariable.getId()) ) {
					defaultInstrumentVariables.add(instrumentVariable.getId()) ;
					if ( defaultInstrumentVariables.size() > 50 ) {
						return defaultInstrumentVariables;
					}
				}
			}
		}
		
		return defaultInstrumentVariables ;
	}

	/**
	 * Appends these fixed names in this order. Each is added only if it exists in
	 * instrumentVariableIdMap and is not already listed.
	 */
	private void addSystemInstrumentVariables( List<String> defaultInstrumentVariables ) {
		String instrumentVariableId = Base36.encodeId( ItemType.instrumentVariable, "INSTTYPE" );
		TypedVariable instrumentVariable = this.instrumentVariableIdMap.get( instrumentVariableId ) ;
		if ( instrumentVariable != null && ! defaultInstrumentVariables.contains( instrumentVariableId ) ) {
			defaultInstrumentVariables.add( instrumentVariable.getId() ) ;
		}
		
		instrumentVariableId = Base36.encodeId( ItemType.instrumentVariable, "INSTID" );
		instrumentVariable = this.instrumentVariableIdMap.get( instrumentVariableId ) ;
		if ( instrumentVariable != null && ! defaultInstrumentVariables.contains( instrumentVariableId ) ) {
			defaultInstrumentVariables.add( instrumentVariable.getId() ) ;
		}
				
		instrumentVariableId = Base36.encodeId( ItemType.instrumentVariable, "SOURCE" );
		instrumentVariable = this.instrumentVariableIdMap.get( instrumentVariableId ) ;
		if ( instrumentVariable != null && ! defaultInstrumentVariables.contains( instrumentVariableId ) ) {
			defaultInstrumentVariables.add( instrumentVariable.getId() ) ;
		}

		instrumentVariableId = Base36.encodeId( ItemType.instrumentVariable, "INSTSOURCE" );
		instrumentVariable = this.instrumentVariableIdMap.get( instrumentVariableId ) ;
		if ( instrumentVariable != null && ! defaultInstrumentVariables.contains( instrumentVariableId ) ) {
			defaultInstrumentVariables.add( instrumentVariable.getId() ) ;
		}

		instrumentVariableId = Base36.encodeId( ItemType.instrumentVariable, "CURRENCY" );
		instrumentVariable = this.instrumentVariableIdMap.get( instrumentVariableId ) ;
		if ( instrumentVariable != null && ! defaultInstrumentVariables.contains( instrumentVariableId ) ) {
			defaultInstrumentVariables.add( instrumentVariable.getId() ) ;
		}		

		instrumentVariableId = Base36.encodeId( ItemType.instrumentVariable, "HOLDING" );
		instrumentVariable = this.instrumentVariableIdMap.get( instrumentVariableId ) ;
		if ( instrumentVariable != null && ! defaultInstrumentVariables.contains( instrumentVariableId ) ) {
			defaultInstrumentVariables.add( instrumentVariable.getId() ) ;
		}
		
		instrumentVariableId = Base36.encodeId( ItemType.instrumentVariable, "SHORTPOS" );
		instrumentVariable = this.instrumentVariableIdMap.get( instrumentVariableId ) ;
		if ( instrumentVariable != null && ! defaultInstrumentVariables.contains( instrumentVariableId ) ) {
			defaultInstrumentVariables.add( instrumentVariable.getId() ) ;
		}
		
		instrumentVariableId = Base36.encodeId( ItemType.instrumentVariable, "SHORTPOSITION" );
		instrumentVariable = this.instrumentVariableIdMap.get( instrumentVariableId ) ;
		if ( instrumentVariable != null && ! defaultInstrumentVariables.contains( instrumentVariableId ) ) {
			defaultInstrumentVariables.add( instrumentVariable.getId() ) ;
		}

		instrumentVariableId = Base36.encodeId( ItemType.instrumentVariable, "ALPOS" );
		instrumentVariable = this.instrumentVariableIdMap.get( instrumentVariableId ) ;
		if ( instrumentVariable != null && ! defaultInstrumentVariables.contains( instrumentVariableId ) ) {
			defaultInstrumentVariables.add( instrumentVariable.getId() ) ;
		}

		instrumentVariableId = Base36.encodeId( ItemType.instrumentVariable, "ALTYPE" );
		instrumentVariable = this.instrumentVariableIdMap.get( instrumentVariableId ) ;
		if ( instrumentVariable != null && ! defaultInstrumentVariables.contains( instrumentVariableId ) ) {
			defaultInstrumentVariables.add( instrumentVariable.getId() ) ;
		}	
		
		instrumentVariableId = Base36.encodeId( ItemType.instrumentVariable, "_BUCKETNUM_" );
		instrumentVariable = this.instrumentVariableIdMap.get( instrumentVariableId ) ;
		if ( instrumentVariable != null && ! defaultInstrumentVariables.contains( instrumentVariableId ) ) {
			defaultInstrumentVariables.add( instrumentVariable.getId() ) ;
		}		
	}

	private List<Map<String,String>> getDefaultTuples() {
		List<Map<String,String>> tuples = new ArrayList<Map<String,String>>() ;
		List<Horizon> horizons = getDefaultHorizons() ;
		// Read before the fallback fills the list. It is true when the server gave no
		// output-variable defaults, and then VALUE is left off horizons other than -1.
		boolean defaultOutputVariables = defaultOutputVariables2.size() == 0 ;
		List<OutputVariable> outputVariables = getDefaultOutputVariables() ;
		List<Statistic> statistics = getDefaultStatistics();
		RiskCube riskCube = null ;
		ResultSet resultSet = null ;
		for ( Horizon horizon : horizons ){
			// Takes the cube whose cubeID matches the horizon. If none matches, riskCube is left
			// as the last entry visited.
			for ( Map.Entry<String, RiskCube> entry : riskCubeIdMap.entrySet() ) {
				riskCube = entry.getValue() ;
				if ( riskCube.getCubeID() == horizon.getCubeID() ) {
					break ;
				}
			}
			if ( horizon.getHorizonNumber() == -1 ) {
				//row statistics get tuples of their own on the default horizon
				if ( resultSetIdMap != null && resultSetIdMap.size() > 0 ) {
					// resultSet is declared outside the horizon loop. Once set here, it is also
					// used in the tuples of every later horizon.
					resultSet = resultSetIdMap.get( Base36.encodeId( ItemType.resultSet, "0_-1" )) ;
				}
				for ( Statistic statistic : statistics ) {
					if ( statistic.getType() != Statistic.StatisticType.ROW ) {
						continue ;
					}
					List<Restriction> restrictions = statistic.getRestrictions() ;
					if ( restrictions == null || restrictions.size() == 0 ) {
						//no restrictions
						
					}
					else {
						boolean horizonFound = false ;
						boolean hasHorizons = false ;
						// A restriction type that is absent limits nothing. If the statistic has
						// horizon restrictions, this horizon must be among them. Row restrictions
						// are matched on the horizon name.
						for ( Restriction restriction : restrictions ) {
							String type = restriction.getType() ;
							String name = restriction.getId() ;
							if ( type.equals( ItemType.horizon.toString() ) ) {
								hasHorizons = true ;
								if ( name.equals( horizon.getName() )) {
									horizonFound = true ;
								}
							}
						}
						if ( hasHorizons && ! horizonFound ) {
							//do not create this tuple
							continue ;
						}
					}
					// Row tuples carry no horizon or output variable.
					Map<String,String> tuple = generateTuple( riskCube, resultSet, null, null, statistic ) ;
					tuples.add(tuple) ;
				}
			}
			for ( OutputVariable outputVariable : outputVariables ) {
				// PL is not paired with the -1 horizon. MTM-only variables are paired only with
				// the -1 horizon.
				if ( horizon.getHorizonNumber() == -1  ) {
					if ( outputVariable.getName().equals( "PL" ) ) {
						continue ;
					}
				}
				else {
					if ( outputVariable.getMtmOnly() ) {
						continue ;
					}
					if ( defaultOutputVariables && outputVariable.getName().equals( "VALUE" ) ) {
						continue ;
					}
				}

				for ( Statistic statistic : statistics ) {
					// A continue inside this switch moves to the next statistic. VALUE is kept
					// only on horizon -1. SYSTEM and USER are kept only on horizons numbered 0 or
					// more.
					switch ( statistic.getType() ) {
					case ROW:
						//row statistics already made
						continue ;
					case VALUE:
						if ( horizon.getHorizonNumber() >= 0 ) {
							continue ;
						}
						break ;
					case SYSTEM:
					case USER:
						//system and user statistics are not computed on the default horizon
						if ( horizon.getHorizonNumber() == -1 ) {
							continue ;
						}
						break;
					default:
						break;
					}
					List<Restriction> restrictions = statistic.getRestrictions() ;
					if ( restrictions == null || restrictions.size() == 0 ) {
						//no restrictions
					}
					else {
						boolean horizonFound = false ;
						boolean outputVariableFound = false ;
						boolean hasHorizons = false ;
						boolean hasOutputVariables = false ;
						// Here horizons are matched by id, and output variables must also match
						// any output-variable restrictions.
						for ( Restriction restriction : restrictions ) {
							String type = restriction.getType() ;
							String id = restriction.getId() ;
							if ( type.equals( ItemType.horizon.toString() ) ) {
								hasHorizons = true ;
								if ( id.equals( horizon.getId() )) {
									horizonFound = true ;
								}
							}
							else if ( type.equals( ItemType.outputVariable.toString() ) ) {
								hasOutputVariables = true ;
								if ( id.equals( outputVariable.getId() )) {
									outputVariableFound = true ;
								}
							}
						}
						if ( ( hasHorizons && ! horizonFound ) || ( hasOutputVariables && ! outputVariableFound ) ) {
							//do not create this tuple
							continue ;
						}
					}
					Map<String,String> tuple = generateTuple( riskCube, resultSet, horizon, outputVariable, statistic ) ;
					tuples.add(tuple) ;
				}
			}
		}
		return tuples ;
	}

	private Map<String,String> generateTuple(
			RiskCube riskCube, ResultSet resultSet, Horizon horizon, OutputVariable outputVariable, Statistic statistic ) {
		// A LinkedHashMap keeps the keys in insertion order: riskCube, resultSet, horizon,
		// outputVariable, statistic. Null arguments add no key.
		HashMap<String,String> tuple = new LinkedHashMap<String,String>() ;
		if ( riskCube != null ) {
			tuple.put("riskCube", riskCube.getId()) ;
		}
		if ( resultSet != null ) {
			tuple.put("resultSet", resultSet.getId()) ;
		}
		if ( horizon != null ) {
			tuple.put("horizon", horizon.getId()) ;						
		}
		if ( outputVariable != null ) {
			tuple.put("outputVariable",outputVariable.getId()) ;
		}
		if ( statistic != null ) {
			tuple.put("statistic",statistic.getId()) ;
		}
		return tuple ;
	}

	private List<Horizon> getDefaultHorizons() {
		List<Horizon> defaults = new ArrayList<Horizon>() ;
		for ( Horizon horizon :  defaultHorizons2 ) {
			defaults.add(horizon) ;
		}

		// The fallback looks only at the first Capabilities entry. Unless MTM is hidden, it adds a
		// -1 horizon: cube 0's for a normal cube, or the horizon of result set "0_-1" for a stress
		// cube. A normal cube also gets one cube-0 horizon numbered 0 or more. Which one depends
		// on the map's iteration order.
		if ( defaults.size() == 0 ) {
			Capabilities cubeCapabilities = this.capabilities.get( 0 ) ;
			if ( ! this.hideMtm ) {
				if ( ! cubeCapabilities.getStressCube() ) {
					for ( Map.Entry<String,Horizon> horizonEntry : this.horizonIdMap.entrySet() ) {
						Horizon horizon = horizonEntry.getValue() ;
						if ( horizon.getCubeID() == 0 && horizon.getHorizonNumber() == -1 ) {
							defaults.add(horizon) ;
							break;
						}
					}	
				}
				else {
					ResultSet defaultResultSet = this.resultSetIdMap.get( Base36.encodeId( ItemType.resultSet, "0_-1" )) ;
					defaults.add( defaultResultSet.getHorizon() ) ;
				}
			}	

			if ( ! cubeCapabilities.getStressCube() ) {
				for ( Map.Entry<String,Horizon> horizonEntry : this.horizonIdMap.entrySet() ) {
					Horizon horizon = horizonEntry.getValue() ;
					if ( horizon.getCubeID() == 0 && horizon.getHorizonNumber() >= 0 ) {
						defaults.add(horizon) ;
						break;
					}
				}	
			}
		}


		return defaults;
	}
	private List<OutputVariable> getDefaultOutputVariables() {
		List<OutputVariable> defaults = new ArrayList<OutputVariable>();
		for ( OutputVariable outputVariable :  this.defaultOutputVariables2 ) {
			defaults.add(outputVariable) ;
		}
		
		// The fallback is VALUE unless MTM is hidden, then PL for a non-stress cube.
		if ( defaults.size() == 0 ) {
			if ( ! this.hideMtm ) {
				String id = Base36.encodeId( ItemType.outputVariable, "VALUE" );
				OutputVariable outputVariable = this.outputVariableIdMap.get( id );
				if ( outputVariable == null ) {
					//just get the first OV that is not PL
					for ( Map.Entry<String,OutputVariable> outvarEntry : this.outputVariableIdMap.entrySet() ) {
						outputVariable = outvarEntry.getValue() ;
						if ( ! outputVariable.getName().equals( "PL" ) ) {
							break;
						}
					}
				}
				defaults.add(outputVariable) ;
			}
			Capabilities cubeCapabilities = this.capabilities.get( 0 );
			if ( ! cubeCapabilities.getStressCube() ) {
				String id = Base36.encodeId( ItemType.outputVariable, "PL" );
				OutputVariable outputVariable = this.outputVariableIdMap.get( id );
				if ( outputVariable == null ) {
					// Takes the first variable in map order that is not MTM-only. If all are
					// MTM-only, the last one visited is added.
					for ( Map.Entry<String,OutputVariable> outvarEntry : this.outputVariableIdMap.entrySet() ) {
						outputVariable = outvarEntry.getValue() ;
						if ( ! outputVariable.getMtmOnly() ) {
							break;
						}
					}			
				}
				defaults.add(outputVariable) ;
			}
		}
		return defaults ;
	}	

	private List<Statistic> getDefaultStatistics() {
		List<Statistic> defaults = new ArrayList<Statistic>() ;

		//the alert and expire statistics are replaced by a single staleness statistic
		boolean stalenessAdded = false ;
		for ( Statistic statistic : defaultRowStatistics2) { 
			String name = statistic.getName() ;
			if ( name.equals("ALERTDATETIME") || name.equals("EXPIREDATETIME")) {
				if ( ! stalenessAdded ) {
					defaults.add(  this.statisticIdMap.get( Statistic.STALENESS_ID )  ) ;
					stalenessAdded = true ;
				}
			}
			else {
				defaults.add(statistic) ;
			}
		}
		for ( Statistic statistic : defaultStatistics2 ) {
			defaults.add(statistic);
		}
		for ( Statistic statistic : defaultUserStatistics2) { 
			defaults.add(statistic) ;
		}

		// The fallback is VALUE unless MTM is hidden, then VAR for a non-stress cube. If VAR is
		// absent, the first ROW statistic in map order is used, or the last entry if there is
		// none.
		if ( defaults.size() == 0 ) {
			if ( ! this.hideMtm ) {
				Statistic statistic = this.statisticIdMap.get( Statistic.VALUE_ID );
				defaults.add(statistic) ;
			}
			Capabilities cubeCapabilities = this.capabilities.get( 0 ) ;
			if ( ! cubeCapabilities.getStressCube() ) {
				Statistic statistic = this.statisticIdMap.get( Statistic.VAR_ID );
				if ( statistic == null ) {
					for ( Map.Entry<String,Statistic> entry : this.statisticIdMap.entrySet() ) {
						statistic = entry.getValue() ;
						if ( statistic.getType() == Statistic.StatisticType.ROW ) {
							break;
						}
					}
				}
				defaults.add(statistic);
			}
		}
		return defaults ;
	}
}
