package cz.dorvezo.cloudsoftphone.wizard

import androidx.fragment.app.Fragment

/** The cloud flavour's wizard page that asks for the calendar permission. */
class CalendarPermissionFragment : Fragment()
