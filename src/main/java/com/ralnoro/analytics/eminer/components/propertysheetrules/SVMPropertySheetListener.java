/*
 * Keeps the dependent inputs of a property sheet enabled or disabled in step with the option the
 * user picks, one updated property at a time. propertyUpdated matches the property name against
 * nine names, turns the value into a string and switches fields and subgroups on psModel. Only the
 * CVALUE and TuningMethod branches read another property back, because the C range fields depend
 * on both. Each kernel-parameter branch first disables its user and tuning inputs, then enables
 * the set for CONSTANT or TUNING, so any other value leaves them all off.
 */
package com.ralnoro.analytics.eminer.components.propertysheetrules;

import com.ralnoro.analytics.eminer.components.PropertySheetModel;

public class SVMPropertySheetListener extends DefaultPropertySheetListener {

    /**
     * Nine names, one per branch of propertyUpdated, passed with the model to the base listener's
     * constructor.
     */
    private final static String[] DEAFULT_PROPERTIES = new String[] {
        "CVALUE","ApplyCV","TuningMethod","Kernel","POLY_K_PAR1","RBF_K_PAR1","SGMD_K_PAR1","SGMD_K_PAR2",
        "ApplySampling"
    };

    public SVMPropertySheetListener(PropertySheetModel propertySheetModel) {
    	super(propertySheetModel, DEAFULT_PROPERTIES);
    }

    /**
     * A null propertyValue throws at toString. Unknown names, and unknown values within a branch,
     * fall through with no change.
     */
    @Override
    public void propertyUpdated(String propertyName, Object propertyValue) {
        String value = propertyValue.toString();

        if (propertyName.equals("CVALUE")) {
            // ESTIMATE and CONSTANT both disable TuningMethod, the three TUN_C fields and the
            // TunCGroup subgroup. They differ only in USERCVALUE, which only CONSTANT enables.
            if (value.equals("ESTIMATE")) {
                psModel.setPropertyEnable("TuningMethod", false);
                psModel.setPropertyEnable("USERCVALUE", false);
                psModel.setPropertyEnable("TUN_C_FROM", false);
                psModel.setPropertyEnable("TUN_C_TO", false);
                psModel.setPropertyEnable("TUN_C_BY", false);
                psModel.setSubgroupEnabled("TunCGroup", false);
            } else if (value.equals("TUNING")) {
                psModel.setPropertyEnable("TuningMethod", true);
                psModel.setPropertyEnable("USERCVALUE", false);
                psModel.setSubgroupEnabled("TunCGroup", true);

                // TUNING reads TuningMethod back because the range fields depend on it. GRID
                // enables from, to and by; POPT enables from and to but disables by; any other
                // method leaves the three as they were.
                String strTuningMethod = psModel.getPropertyValue("TuningMethod");

                if (strTuningMethod.equals("GRID")) {
                    psModel.setPropertyEnable("TUN_C_FROM", true);
                    psModel.setPropertyEnable("TUN_C_TO", true);
                    psModel.setPropertyEnable("TUN_C_BY", true);
                }

                if (strTuningMethod.equals("POPT")) {

                    psModel.setPropertyEnable("TUN_C_FROM", true);
                    psModel.setPropertyEnable("TUN_C_TO", true);
                    psModel.setPropertyEnable("TUN_C_BY", false);
                }
            } else if (value.equals("CONSTANT")) {
                psModel.setPropertyEnable("TuningMethod", false);
                psModel.setPropertyEnable("USERCVALUE", true);
                psModel.setPropertyEnable("TUN_C_FROM", false);
                psModel.setPropertyEnable("TUN_C_TO", false);
                psModel.setPropertyEnable("TUN_C_BY", false);
                psModel.setSubgroupEnabled("TunCGroup", false);
            }
        }

        else if (propertyName.equals("ApplyCV")) {
            // Only false or N disables the CV fields; any other string enables them.
            if (value.equals("false") || value.equals("N")) {
                psModel.setPropertyEnable("CVMethod", false);
                psModel.setPropertyEnable("CVFold", false);
            } else {
                psModel.setPropertyEnable("CVMethod", true);
                psModel.setPropertyEnable("CVFold", true);
            }
        }


        else if (propertyName.equals("TuningMethod")) {

            // Acts only when CVALUE is TUNING, in any letter case; otherwise the range fields stay
            // as the CVALUE branch left them. Example: with CVALUE=tuning and TuningMethod
            // switched to POPT, TUN_C_FROM and TUN_C_TO are enabled and TUN_C_BY is disabled.
            String strCvalue = psModel.getPropertyValue("CVALUE");

            if (strCvalue.equalsIgnoreCase("TUNING") && value.equals("GRID")) {
                psModel.setPropertyEnable("TUN_C_FROM", true);
                psModel.setPropertyEnable("TUN_C_TO", true);
                psModel.setPropertyEnable("TUN_C_BY", true);
            } else if (strCvalue.equalsIgnoreCase("TUNING") && value.equals("POPT")) {
                psModel.setPropertyEnable("TUN_C_FROM", true);
                psModel.setPropertyEnable("TUN_C_TO", true);
                psModel.setPropertyEnable("TUN_C_BY", false);
            }

        } else if (propertyName.equals("Kernel")) {

            // Each known kernel opens exactly one parameter subgroup, except LINEAR, which opens
            // none. XSCALE is disabled only for POLYNOM, and an unknown kernel name changes
            // nothing. The LINEAR case also prints a line to standard output.
            if (value.equals("LINEAR")) {
                System.out.println("If value equals to LINEAR");
                psModel.setSubgroupEnabled("POLY_KP", false);
                psModel.setSubgroupEnabled("RBF_KP", false);
                psModel.setSubgroupEnabled("SGMD_KP", false);
                psModel.setPropertyEnable("XSCALE", true);
            } else if (value.equals("POLYNOM")) {
                psModel.setSubgroupEnabled("POLY_KP", true);
                psModel.setSubgroupEnabled("RBF_KP", false);
                psModel.setSubgroupEnabled("SGMD_KP", false);
                psModel.setPropertyEnable("XSCALE", false);
            }

            else if (value.equals("RBFREC")) {
                psModel.setSubgroupEnabled("POLY_KP", false);
                psModel.setSubgroupEnabled("RBF_KP", true);
                psModel.setSubgroupEnabled("SGMD_KP", false);
                psModel.setPropertyEnable("XSCALE", true);

            } else if (value.equals("SIGMOID")) {
                psModel.setSubgroupEnabled("POLY_KP", false);
                psModel.setSubgroupEnabled("RBF_KP", false);
                psModel.setSubgroupEnabled("SGMD_KP", true);
                psModel.setPropertyEnable("XSCALE", true);

            }
        } else if (propertyName.equals("POLY_K_PAR1")) {

            //
            // Disable user and tuning poly kp1 inputs,
            // then enable the ones for the chosen setting
            //


            psModel.setPropertyEnable("POLY_TUN_KP1_FROM", false);
            psModel.setPropertyEnable("POLY_TUN_KP1_TO", false);
            psModel.setPropertyEnable("POLY_TUN_KP1_BY", false);
            psModel.setPropertyEnable("POLY_USERK_PAR1", false);

            // With a value other than CONSTANT or TUNING, all four polynomial inputs stay disabled
            // after the reset above.
            if (value.equals("CONSTANT")) {
                //
                // enable user poly kp1
                //
                psModel.setPropertyEnable("POLY_USERK_PAR1", true);
            } else //
            // user set poly kernel par1 as tuning
            //
            // enable tuning kp1 from, to and by
            if (value.equals("TUNING")) {

                psModel.setPropertyEnable("POLY_TUN_KP1_FROM", true);
                psModel.setPropertyEnable("POLY_TUN_KP1_TO", true);
                psModel.setPropertyEnable("POLY_TUN_KP1_BY", true);
            }
        } else if (propertyName.equals("RBF_K_PAR1")) {

            //
            // Disable user and tuning rbf kp1 inputs,
            // then enable the ones for the chosen setting
            //


            psModel.setPropertyEnable("RBF_TUN_KP1_FROM", false);
            psModel.setPropertyEnable("RBF_TUN_KP1_TO", false);
            psModel.setPropertyEnable("RBF_TUN_KP1_BY", false);
            psModel.setPropertyEnable("RBF_USERK_PAR1", false);

            // Same CONSTANT/TUNING split as the polynomial parameter; any other value leaves all
            // four RBF inputs disabled.
            if (value.equals("CONSTANT")) {
                //
                // enable user rbf kp1
                //
                psModel.setPropertyEnable("RBF_USERK_PAR1", true);
            } else //
            // user set rbf kernel par1 as tuning
            //
            // enable tuning kp1 from, to and by
            if (value.equals("TUNING")) {

                psModel.setPropertyEnable("RBF_TUN_KP1_FROM", true);
                psModel.setPropertyEnable("RBF_TUN_KP1_TO", true);
                psModel.setPropertyEnable("RBF_TUN_KP1_BY", true);

            }
        }

        //
        // Disable user and tuning sigmoid kp1 inputs,
        // then enable the ones for the chosen setting
        //
        else if (propertyName.equals("SGMD_K_PAR1")) {

            psModel.setPropertyEnable("SGMD_TUN_KP1_FROM", false);
            psModel.setPropertyEnable("SGMD_TUN_KP1_TO", false);
            psModel.setPropertyEnable("SGMD_TUN_KP1_BY", false);
            psModel.setPropertyEnable("SGMD_USERK_PAR1", false);

            // Same split for the first sigmoid parameter, with the same all-disabled result for
            // other values.
            if (value.equals("CONSTANT")) {
                //
                // enable user sigmoid kp1
                //
                psModel.setPropertyEnable("SGMD_USERK_PAR1", true);
            } else //
            // user set sigmoid kernel par1 as tuning
            //
            // enable tuning kp1 from, to and by
            if (value.equals("TUNING")) {

                psModel.setPropertyEnable("SGMD_TUN_KP1_FROM", true);
                psModel.setPropertyEnable("SGMD_TUN_KP1_TO", true);
                psModel.setPropertyEnable("SGMD_TUN_KP1_BY", true);

            }

        } else if (propertyName.equals("SGMD_K_PAR2")) {

            //
            // Disable user and tuning sigmoid kp2 inputs,
            // then enable the ones for the chosen setting
            //

            psModel.setPropertyEnable("SGMD_TUN_KP2_FROM", false);
            psModel.setPropertyEnable("SGMD_TUN_KP2_TO", false);
            psModel.setPropertyEnable("SGMD_TUN_KP2_BY", false);
            psModel.setPropertyEnable("SGMD_USERK_PAR2", false);

            // Same split for the second sigmoid parameter, which has its own four inputs
            // independent of the first.
            if (value.equals("CONSTANT")) {
                //
                // enable user sigmoid kp2
                //
                psModel.setPropertyEnable("SGMD_USERK_PAR2", true);
            } else //
            // user set sigmoid kernel par2 as tuning
            //
            // enable tuning kp2 from, to and by
            if (value.equals("TUNING")) {
                psModel.setPropertyEnable("SGMD_TUN_KP2_FROM", true);
                psModel.setPropertyEnable("SGMD_TUN_KP2_TO", true);
                psModel.setPropertyEnable("SGMD_TUN_KP2_BY", true);
            }
        }


        else if (propertyName.equals("ApplySampling")) {
            // Values other than true/Y and false/N leave SampleSize unchanged, unlike ApplyCV,
            // which enables its fields on any non-false value.
            if (value.equals("true") || value.equals("Y")) {
            	psModel.setPropertyEnable("SampleSize", true);
            }
            else if (value.equals("false") || value.equals("N")) {
            	psModel.setPropertyEnable("SampleSize", false);
            }
        }
    }
}
